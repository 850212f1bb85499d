/*
 * Shows a two-column Swing login window. Clicking Login checks the credentials through LoginModel.
 * On success it opens MainForm, keeps it in GlobalData.xMainFrame and disposes of this window;
 * otherwise it shows an error dialog. main builds the window on the event thread and keeps it in
 * GlobalData.xLoginFrame.
 */
package view;

import common.GlobalData;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import model.LoginModel;

public class LogInFrame extends JFrame {

	JTextField user = new JTextField(15);
	JPasswordField password = new JPasswordField(15);
	JButton login = new JButton("Login");

	public LogInFrame() {
		super("Online Test Login");
		setLayout(new GridLayout(0, 2));
		add(new JLabel("User name"));
		add(user);
		add(new JLabel("Password"));
		add(password);
		// An empty label fills the left cell, so the button sits in the right column.
		add(new JLabel());
		add(login);
		// Gives every label, field and button added above the shared font.
		for(int i=0; i<getContentPane().getComponentCount(); i++) {
			getContentPane().getComponent(i).setFont(GlobalData.NORMAL_FONT);
		}
		login.addActionListener(e -> {
			// CheckLogin waits for the server's reply, so this handler does not return until the
			// login request finishes.
			if(LoginModel.CheckLogin(user.getText(), new String(password.getPassword()))) {
				GlobalData.xMainFrame = new MainForm();
				GlobalData.xMainFrame.setVisible(true);
				dispose();
			}else {
				JOptionPane.showMessageDialog(this, "Login failed: wrong user name or password");
			}
		});
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		pack();
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			GlobalData.xLoginFrame = new LogInFrame();
			GlobalData.xLoginFrame.setVisible(true);
		});
	}
}
