package io;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class IO {

	public IO() {
		
	}

	/**
	 * Returns false if the file exists and the user did not confirm overwriting it, true otherwise.
	 */
	public static boolean confirmOverwrite(JFrame parent, File file) {
		if (file.exists()) {
			String message = "File " + file.getAbsolutePath() + " already exists. Overwrite?";
			// Closing the dialog returns CLOSED_OPTION, which is treated like No.
			int ret = JOptionPane.showConfirmDialog(parent, message, "Confirm overwrite", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (ret != JOptionPane.YES_OPTION){
				return false;
			}
			else{ 
				return true;
			}
		}
		else
			return true;
	}
	
}
