/*
 * Shows one shared Swing dialog that embeds a JavaFX WebView. loadDialog stores the URL
 * statically, builds the dialog on the first call and otherwise reloads the page in the existing
 * view, then shows it.
 */
package com.nortania.acumen.dialog;

import com.nortania.swing.JBaseDialog;

import java.awt.Component;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebView;

public class SwingWebDialog extends JBaseDialog {
	
	private static String url;
	private static WebView webView;
	private static SwingWebDialog swingWebDialog;
	private static JFXPanel fxPanel;
	
	private SwingWebDialog(String title) {
		super(title, 900, 600);
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		fxPanel = new JFXPanel();
        initializeJavaFX();
        loadUrl(url);
		return fxPanel;
	}
	
	private static void initializeJavaFX() {
        // WebView must be built on the JavaFX thread; runLater tasks run in order, so this scene
        // setup runs before the queued load.
        Platform.runLater(() -> {
            webView = new WebView();
            fxPanel.setScene(new Scene(webView));
        });
	}

	private static void loadUrl(String url) {
        Platform.runLater(() -> {
            try {
                webView.getEngine().load(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
	}

	@Override
	public void dispose() {
		// Hiding instead of disposing keeps the single static instance reusable.
		setVisible(false);
	}
	
	public static void loadDialog(String url, String title) {
		SwingWebDialog.url = url;
		if(swingWebDialog == null) {
			// The title is used only here, so later calls keep the first title.
			swingWebDialog = new SwingWebDialog(title);
		} else {
			loadUrl(url);
		}
		swingWebDialog.setVisible(true);
	}
}
