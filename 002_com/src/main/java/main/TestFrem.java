/*
 * Flashes one entry of a word list per call for 50 milliseconds in a transparent, undecorated
 * 300x300 frame, through a lazily created single instance.
 */
package main;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JLabel;

public class TestFrem {

	private static TestFrem testFrem;
    static JFrame jFrame;
    static JLabel jLabel;
    static int index = 0;

		/**
		 * Seven empty strings come before twelve words, so the first seven calls show a blank
		 * frame and calls 8 to 19 show the words.
		 */
		String[] words = {"", "", "", "", "", "", "", 
				"富国", "民主", "文明", "和谐", "自由", "平等", "公正", "法制", 
				"爱国", "敬业", "诚信", "友善"
		};
    
  public static TestFrem instance() {
	  if (testFrem == null) {
		  testFrem = new TestFrem(); 
	  }
	  return testFrem;
  }
  
    private TestFrem() {
    	jFrame = new JFrame();
		jFrame.setUndecorated(true);
		jFrame.setLocationRelativeTo(null);
		jFrame.setBackground(new Color(0, 0, 0, 0));
		jFrame.setSize(new Dimension(300, 300));
		jLabel  = new JLabel();
		jLabel.setFont(new Font("宋体", Font.BOLD, 100));
		jFrame.add(jLabel);
    }
    
  // once the words run out, the index error starts the binary rain instead
  boolean show() {
	  try{
		 // index is incremented even when the array access throws, so every later call also fails
		 // and builds a new BinaryRain.
		 jLabel.setText(words[index++]);
		 jFrame.setVisible(true);
		 Thread.sleep(50);
		 jFrame.setVisible(false);
	  } catch(Exception e) {
		  BinaryRain rain = new BinaryRain();
		  rain.setVisible(true);
		  rain.start();
		  return true;
	  }
	  return false;
   }
}
