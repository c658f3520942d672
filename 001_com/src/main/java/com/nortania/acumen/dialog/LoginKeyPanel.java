package com.nortania.acumen.dialog;

import javax.swing.JPanel;

//登录使用按钮的面板
public class LoginKeyPanel extends JPanel{

}
