/*
 * Builds a scrollable strip with paging arrows. The panel itself becomes the view of a scroll pane
 * whose scroll bars are never shown, and that scroll pane sits in the centre of contentPanel, with
 * a previous arrow before it and a next arrow after it. getContentPanel returns this wrapper. Each
 * arrow click moves the matching scroll bar by half the scroll pane's width or height. The
 * orientation is fixed at construction and indexes the icon, fallback-text and layout-position
 * arrays.
 */
package com.nortania.swing;

import com.nortania.acumen.common.App;
import com.nortania.acumen.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class JButtonPanel extends JPanel implements SwingConstants
{
    /**
     * SwingConstants defines HORIZONTAL as 0 and VERTICAL as 1; initComponents uses these values
     * as array indexes, which is why checkOrientation allows only these two.
     */
    private int orientation = HORIZONTAL;
    /**
     * Arc size for both arrow buttons, read by RoundedButton when it paints and clips.
     */
    private int cornerRadius = 15;
    
    public JButtonPanel()
    {
        super();
        this.initComponents();
    }
    
    public int getOrientation() 
    {
        return orientation;
    }
    
    private JPanel contentPanel;
    private JScrollPane buttonScrollPane;
    
    private RoundedButton btnNext;
    private RoundedButton btnPrev;

    public JButtonPanel(int orientation) {
        super();
        // Validating before storing keeps orientation and orientation + 2 inside the four-element
        // arrays.
        checkOrientation(orientation);
        this.orientation = orientation;
        this.initComponents();
    }
    
    private void initComponents() 
    {
        // The arrays run west, north, east, south: the previous arrow uses index orientation and
        // the next arrow uses orientation + 2, so horizontal (0) puts WEST.png at "West" and
        // EAST.png at "East", and vertical (1) uses north and south.
        String[] btnIcons = {"WEST.png","NORTH.png","EAST.png","SOUTH.png"};
        String[] position = {"West","North","East","South"};
        Border[] borders = {App.Swing.RIGHT_BORDER,App.Swing.BOMMON_BORDER,App.Swing.LEFT_BORDER,App.Swing.TOP_BORDER};
        contentPanel = new JPanel();
        btnNext  = new RoundedButton();
        btnPrev  = new RoundedButton();
        buttonScrollPane = new JScrollPane();

        //======== contentPanel ========
        {
            contentPanel.setLayout(new BorderLayout());

            //======== buttonScrollPane ========
            {
                buttonScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                buttonScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

                //---- buttonPanel ----
                {
                    buttonScrollPane.setViewportView(this);
                }
                contentPanel.add(buttonScrollPane, BorderLayout.CENTER);

                //---- btnPrev ----

                    ImageIcon prevIcon = Utils.getImageIcon("/images/page_operate_button_logo/".concat(btnIcons[this.orientation]));
                    // When no icon comes back, an arrow glyph from the same index is shown as grey
                    // text instead.
                    if(prevIcon!=null) {
                        btnPrev.setIcon(prevIcon);
                    } else {
                        String[] fallbackTexts = {"◀","▲","▶","▼"};
                        btnPrev.setText(fallbackTexts[this.orientation]);
                        btnPrev.setForeground(App.Swing.COMMON_GRAY);
                    }

                    btnPrev.setFont(UIManager.getFont("List.font"));
                    btnPrev.setPreferredSize(new Dimension(50, 40));
                    btnPrev.setBorder(null);
                    btnPrev.addActionListener((e)->{
                        // Orientation and size are read at click time. For a scroll pane 600 wide,
                        // one click lowers the value by 300; JScrollBar.setValue keeps the value
                        // inside the model's range, so scrolling stops at the start. Scroll bars
                        // hidden by policy still exist and still move the viewport.
                        JScrollBar scrollBar = orientation==HORIZONTAL?buttonScrollPane.getHorizontalScrollBar():buttonScrollPane.getVerticalScrollBar();
                        if(scrollBar!=null) {
                            int val = orientation==HORIZONTAL?buttonScrollPane.getWidth():buttonScrollPane.getHeight();
                            scrollBar.setValue(scrollBar.getValue()-(val / 2));
                        }
                    });
                contentPanel.add(btnPrev, position[this.orientation]);

                //---- btnNext ----

                    ImageIcon nextIcon = Utils.getImageIcon("/images/page_operate_button_logo/".concat(btnIcons[this.orientation + 2]));
                    if(nextIcon!=null) {
                        btnNext.setIcon(nextIcon);
                    } else {
                        String[] fallbackTexts = {"◀","▲","▶","▼"};
                        btnNext.setText(fallbackTexts[this.orientation + 2]);
                        btnNext.setForeground(App.Swing.COMMON_GRAY);
                    }

                    btnNext.setFont(UIManager.getFont("List.font"));
                    btnNext.setPreferredSize(new Dimension(50, 40));
                    btnNext.setBorder(null);

                    btnNext.addActionListener((e)->{
                        JScrollBar scrollBar = orientation==HORIZONTAL?buttonScrollPane.getHorizontalScrollBar():buttonScrollPane.getVerticalScrollBar();
                        if(scrollBar!=null) {
                            int val = orientation==HORIZONTAL?buttonScrollPane.getWidth():buttonScrollPane.getHeight();
                            // Mirrors the previous arrow, adding half the visible extent; the
                            // range limit stops it at the end.
                            scrollBar.setValue(scrollBar.getValue()+(val / 2));
                        }
                    });
                contentPanel.add(btnNext, position[this.orientation+2]);
            }
        }
    }
    
    @Override
    public void setVisible(boolean aFlag) 
    {
        // Only the wrapper holding the scroll pane and arrows is shown or hidden; this panel's own
        // visibility flag is left unchanged.
        contentPanel.setVisible(aFlag);
    }

    @Override
    public void setBackground(Color bg) 
    {
        // The JPanel constructor can install look-and-feel colours through setBackground before
        // the arrow fields are assigned, so they may still be null here; once they exist, the
        // arrows' rounded fills follow the panel background.
        if(this.btnNext!=null) this.btnNext.setBackground(bg);
        if(this.btnPrev!=null) this.btnPrev.setBackground(bg);
        super.setBackground(bg);
    }
    
    public void setBtnSize(Dimension size) {
        // Replaces the 50 by 40 preferred size set on both arrows in initComponents.
        if(this.btnNext!=null) this.btnNext.setPreferredSize(size);
        if(this.btnPrev!=null) this.btnPrev.setPreferredSize(size);
    }
    
    public JPanel getContentPanel() {
        return contentPanel;
    }
    
    private void checkOrientation(int orientation) {
        switch(orientation) {
            case VERTICAL:
            case HORIZONTAL:
                break;
            default:
                throw new IllegalArgumentException("orientation must be one of: VERTICAL, HORIZONTAL");
        }
    }
    
    /**
     * As an inner class it reads the enclosing panel's cornerRadius, so both arrows share the same
     * arc.
     */
    private class RoundedButton extends javax.swing.JButton 
    {
        public RoundedButton() {
            super();
            setContentAreaFilled(false);
            setFocusPainted(false);
            setBorderPainted(false);
            setOpaque(false);
        }
        
        @Override
        protected void paintComponent(Graphics g) {
        	Graphics2D g2 = (Graphics2D) g.create();
        	g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        	g2.setColor(getBackground());
        	// Fills the rounded shape in the current background; content-area filling and opacity
        	// are off, so nothing else paints behind it.
        	g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, cornerRadius, cornerRadius);
        	g2.dispose();
            super.paintComponent(g);
        }

        @Override
        public void paint(Graphics g) {
            RoundRectangle2D rect = new RoundRectangle2D.Double(
                    0.0, 0.0, getWidth(), getHeight(), cornerRadius, cornerRadius);
            // setClip replaces the current clip with the rounded shape, so everything super.paint
            // draws, including the icon and text, is cut off at the corners.
            g.setClip(rect);
            super.paint(g);
        }
    }
}
