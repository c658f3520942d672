package com.nortania.acumen.dialog;

import javax.swing.JDialog;

//登录窗口
public class LoginDialog extends JDialog {

}
