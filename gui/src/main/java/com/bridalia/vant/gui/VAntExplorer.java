/*
 * Program entry point. It sets the system look and feel, then, on the event thread, checks the
 * license, asks for a build file through the modal NewOpenDialog, parses it into a VirtualAnt and
 * opens TabbedWindow. A failed license check, a cancelled dialog or a build file that cannot be
 * read each ends the run without opening the main window.
 */
package com.bridalia.vant.gui;

import com.bridalia.vant.core.VirtualAnt;
import com.bridalia.vant.core.exceptions.ErrorReadingFileException;
import com.bridalia.vant.gui.license.LicenseStatus;
import com.bridalia.vant.gui.license.VAntLicenseManager;

import java.awt.EventQueue;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class VAntExplorer
{
	/**
	 * Set only by doLicenseCheck, and read by TabbedWindow when it builds its title, so the check
	 * must run before the window is created.
	 */
	public static boolean isEvaluation = false;

	static boolean doLicenseCheck()
	{
		LicenseStatus status = VAntLicenseManager.checkLicenseStatus();

		String message = null, title = null;

		// EVALUATION sets the flag and passes. EXPIRED, INVALID and NOT_PRESENT each set a title
		// and message, which causes a false return. Any other status passes silently.
		switch (status)
		{
			case EVALUATION:
				isEvaluation = true;

				break;
			case EXPIRED:
				title = "License Expired";
				message = "Your license has expired.";

				break;
			case INVALID:
				title = "Invalid License File";
				message = "Your license file seems to be invalid.";

				break;
			case NOT_PRESENT:
				title = "No license file found";
				message = "No license file was found.\nPlease download a license file from www.license-vendor.example";

				break;
			default:
				break;
		}

		if ( message != null && title != null )
		{
			JOptionPane.showMessageDialog( null, message, title, JOptionPane.ERROR_MESSAGE );

			return false;
		}

		return true;
	}

	public static void main( String[] args ) throws Exception
	{
		// Set before any component is created, so every window uses the system look and feel.
		UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );

		EventQueue.invokeLater( new Runnable()
		{
			public void run()
			{
				// First, check license
				boolean licenseOk = doLicenseCheck();

				if ( !licenseOk )
				{
					return;
				}

				// Show the select build file dialog.
				NewOpenDialog dialog = new NewOpenDialog();
				// Blocks here until the modal dialog is hidden or closed.
				dialog.setVisible( true );

				File file = dialog.getSelectedFile();

				// Null when the user cancelled or the file could not be created; in that case no
				// main window is opened.
				if ( file != null )
				{
					VirtualAnt ant = new VirtualAnt( file );
					try
					{
						ant.readBuildFile();
					}
					catch (ErrorReadingFileException e)
					{
						JOptionPane.showMessageDialog( null, "Error in build script.\n"
							+ e.getMessage(), "Error reading build script",
							JOptionPane.ERROR_MESSAGE );

						return;
					}

					TabbedWindow tw = new TabbedWindow( ant );

					tw.setVisible( true );
				}
			}
		} );
	}
}
