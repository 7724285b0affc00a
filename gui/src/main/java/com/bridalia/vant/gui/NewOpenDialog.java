/*
 * Modal start-up dialog that lets the user pick an existing XML build file or name a new one,
 * which it then creates on disk. Each button opens its own JFileChooser, and both end in
 * onApproved. onApproved fixes up the file name, creates the file if it is missing, and then
 * closes the dialog. Because the dialog is modal, the caller's setVisible(true) blocks until it
 * closes. After that, getSelectedFile returns the chosen file, or null if no choice succeeded.
 */
package com.bridalia.vant.gui;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import org.jdesktop.layout.GroupLayout;

/**
 * Small dialog that displayed at start-up. Allows
 * user to open an existing build script or create
 * a new file.
 */
public class NewOpenDialog extends JDialog
{
	/**
	 * Null until a chooser is approved; set back to null if creating the file fails.
	 */
	private File selectedFile;
	private JButton newButton;
	private JButton openButton;

	public NewOpenDialog()
		throws HeadlessException
	{
		// A null owner together with modal=true makes setVisible(true) block the caller until the
		// dialog is hidden.
		super( (JFrame) null, "Virtual Ant", true );

		initComponents();
		// Closing the window directly leaves selectedFile as it was, which is normally null.
		setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );

		configureComponents();
	}

	public File getSelectedFile()
	{
		return selectedFile;
	}

	private void configureComponents()
	{
		openButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				showOpenDialog();
			}
		} );

		newButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				showNewDialog();
			}
		} );
	}

	private void showOpenDialog()
	{
		JFileChooser chooser = new JFileChooser();
		chooser.addChoosableFileFilter( new XmlFileFilter() );

		if ( JFileChooser.APPROVE_OPTION == chooser.showOpenDialog( this ) )
		{
			onApproved( chooser );
		}
	}

	private void showNewDialog()
	{
		JFileChooser chooser = new JFileChooser();
		chooser.addChoosableFileFilter( new XmlFileFilter() );
		chooser.setDialogTitle( "Select a name and location for the new file" );

		// Same chooser setup as opening, but the approve button reads "Create" and the chosen name
		// need not exist yet.
		if ( JFileChooser.APPROVE_OPTION == chooser.showDialog( this, "Create" ) )
		{
			onApproved( chooser );
		}
	}

	private void onApproved( JFileChooser chooser )
	{
		// The open path also lands here, so a name typed into the Open chooser that does not exist
		// is created as a new file too.
		selectedFile = chooser.getSelectedFile();

		// Example: typing "build" in /work gives /work/build.xml. The check is case-sensitive, so
		// "build.XML" becomes "build.XML.xml".
		if ( !selectedFile.exists() )
		{
			// The user wants to create a new file.
			if ( !selectedFile.getName().endsWith( ".xml" ) )
			{
				String path = selectedFile.getAbsolutePath() + ".xml";
				// If the extended name already exists (typing "build" where build.xml exists),
				// createNewFile below leaves that file untouched and it is used as is.
				selectedFile = new File( path );
			}

			// Now create it.
			try
			{
				// Returns false without throwing when the file already exists. On an IOException the
				// user is told, no file is returned and the dialog stays open for another choice.
				selectedFile.createNewFile();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				selectedFile = null;
				JOptionPane.showMessageDialog( this, e.getMessage(), "Error creating file",
					JOptionPane.ERROR_MESSAGE );
				return;
			}
		}

		// Hiding the dialog ends the modal wait, so the caller's setVisible(true) returns and it
		// can read getSelectedFile.
		setVisible( false );
		dispose();
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents()
	{
		newButton = new javax.swing.JButton();
		openButton = new javax.swing.JButton();

		newButton.setIcon( IconManager.getIcon( IconManager.FILE_TXT ) );
		newButton.setText( "New Build Script" );
		newButton.setIconTextGap( 6 );

		openButton.setIcon( IconManager.getIcon( IconManager.FOLDER_1 ) );
		openButton.setText( "Open Existing Script" );
		openButton.setIconTextGap( 6 );

		// Fixed pixel gaps and sizes from the swing-layout GroupLayout; pack() then sizes the
		// dialog to fit them.
		GroupLayout layout = new GroupLayout( getContentPane() );
		getContentPane().setLayout( layout );
		layout.setHorizontalGroup( layout
			.createParallelGroup( GroupLayout.LEADING )
			.add( layout
				.createSequentialGroup()
				.add( 23, 23, 23 )
				.add( layout.createParallelGroup( GroupLayout.TRAILING, false )
					.add( GroupLayout.LEADING, openButton, GroupLayout.DEFAULT_SIZE,
						GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
					.add( GroupLayout.LEADING, newButton, GroupLayout.PREFERRED_SIZE, 178,
						GroupLayout.PREFERRED_SIZE ) ).addContainerGap( 31, Short.MAX_VALUE ) ) );
		layout.setVerticalGroup( layout
			.createParallelGroup( GroupLayout.LEADING )
			.add( layout
				.createSequentialGroup()
				.add( 35, 35, 35 )
				.add( newButton, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE )
				.add( 45, 45, 45 )
				.add( openButton, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE )
				.addContainerGap( 41, Short.MAX_VALUE ) ) );

		pack();
	}// </editor-fold>

	static class XmlFileFilter extends FileFilter
	{
		@Override
		public boolean accept( File f )
		{
			// Directories are accepted so the user can browse into folders. The ".xml" test is
			// case-sensitive.
			return f.isDirectory() || f.getName().endsWith( ".xml" );
		}

		@Override
		public String getDescription()
		{
			return "XML Files";
		}
	}
}
