/*
 * Main frame for a loaded build file. It shows an Explorer tab (Explorer2) and an editable Xml tab
 * under a toolbar whose buttons save, resync and run the script. Switching to the Xml tab
 * regenerates the text from the current model. Switching back to Explorer stops running tasks,
 * rebuilds VirtualAnt from the edited text and calls changeBasedir on the folder roots. Closing
 * the window asks about saving: yes or no ends the JVM, and cancel keeps the window open. Tab
 * indexes 0 (Explorer) and 1 (Xml) come from the order of the addTab calls.
 */
package com.bridalia.vant.gui;

import com.bridalia.vant.core.VirtualAnt;
import com.bridalia.vant.core.exceptions.ErrorReadingFileException;
import com.bridalia.vant.gui.actions.playArea.StopRunningTasksAction;
import com.bridalia.vant.gui.actions.toolbar.ResyncAction;
import com.bridalia.vant.gui.actions.toolbar.RunScriptAction;
import com.bridalia.vant.gui.actions.toolbar.SaveAction;

import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * This class is a main class for the GUI of the program.
 * It contains a toolbar and a tabbed view of the explorer
 * and the XML build file.
 */
@SuppressWarnings ("serial")
public class TabbedWindow extends JFrame
{
	private final VirtualAnt virtualAnt;

	public TabbedWindow( VirtualAnt virtualAnt )
	{
		super();

		this.virtualAnt = virtualAnt;

		String title;
		// The static flag is set during the license check in VAntExplorer, which runs before this
		// window is built. Example title: "Virtual Ant (Evaluation) - /work/build.xml".
		if ( VAntExplorer.isEvaluation )
		{
			title = "Virtual Ant (Evaluation) - ";
		}
		else
		{
			title = "Virtual Ant - ";
		}

		title += virtualAnt.getBuildFile().getAbsolutePath();
		setTitle( title );
		setIconImage( IconManager.getIcon(IconManager.LOGO).getImage() );

		// initComponents must run first, because configureComponents uses the fields it creates.
		initComponents();
		configureComponents();
	}

	private void configureComponents()
	{
		tabbedPane.setSelectedIndex( 0 );
		// The listener is added after the initial selection, so that selection triggers no XML
		// generation or resync.
		tabbedPane.addChangeListener( new MyChangeListener() );

		xmlTextPane.setFont( new Font( "Monospaced", Font.PLAIN, 12 ) );

		xmlViewScrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
		xmlViewScrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );

		// Replaces the pane's default document; later setText calls fill this HighlightedDocument.
		xmlTextPane.setDocument( new HighlightedDocument() );

		addWindowListener( new WindowAdapter()
		{
			@Override
			public void windowClosing( WindowEvent e )
			{
				int answer =
					JOptionPane.showConfirmDialog( TabbedWindow.this,
						"Would you like to save changes to the build file before closing?",
						"Save Changes?", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE );

				// Cancel, or dismissing the dialog, does nothing; the frame stays open because its
				// default close operation is DO_NOTHING_ON_CLOSE.
				if ( answer == JOptionPane.NO_OPTION )
				{
					System.exit( 0 );
				}
				else if ( answer == JOptionPane.YES_OPTION )
				{
					// A fresh SaveAction is run directly with a null event, and the JVM exits as
					// soon as it returns.
					new SaveAction( TabbedWindow.this, virtualAnt.getTargetManager()
						.getBuildFileManager() ).actionPerformed( null );

					System.exit( 0 );
				}
			}
		} );
	}

	// Declared here but created in initComponents, which the constructor calls before anything
	// reads them.
	private JPanel xmlPanel;
	private Explorer2 explorerPanel;
	private JScrollPane xmlViewScrollPane;
	private JTabbedPane tabbedPane;
	private JTextPane xmlTextPane;
	private JToolBar toolBar;

	private JButton saveButton;
	private JButton resetButton;
	private JButton runScriptButton;

	private void initComponents()
	{
		tabbedPane = new JTabbedPane();
		xmlPanel = new JPanel();
		xmlViewScrollPane = new JScrollPane();
		xmlTextPane = new JTextPane();

		explorerPanel = new Explorer2( virtualAnt, this );

		toolBar = new JToolBar();
		saveButton = new javax.swing.JButton();
		resetButton = new javax.swing.JButton();
		runScriptButton = new javax.swing.JButton();

		toolBar.setFloatable( false );
		toolBar.setRollover( true );

		// Leaves the close decision entirely to the windowClosing listener added in
		// configureComponents.
		setDefaultCloseOperation( JFrame.DO_NOTHING_ON_CLOSE );

		tabbedPane.setTabPlacement( JTabbedPane.BOTTOM );

		xmlViewScrollPane.setViewportView( xmlTextPane );

		GroupLayout xmlPanelLayout = new GroupLayout( xmlPanel );
		xmlPanel.setLayout( xmlPanelLayout );
		xmlPanelLayout.setHorizontalGroup( xmlPanelLayout.createParallelGroup(
			GroupLayout.LEADING ).add( xmlViewScrollPane, GroupLayout.DEFAULT_SIZE, 398,
			Short.MAX_VALUE ) );
		xmlPanelLayout.setVerticalGroup( xmlPanelLayout.createParallelGroup( GroupLayout.LEADING )
			.add( xmlViewScrollPane, GroupLayout.DEFAULT_SIZE, 272, Short.MAX_VALUE ) );

		// The order of the tabs fixes their indexes (Explorer 0, Xml 1), and isOnXmlView and
		// MyChangeListener depend on that.
		tabbedPane.addTab( "Explorer", explorerPanel );

		tabbedPane.addTab( "Xml", xmlPanel );

		// Each button takes its text and icon from the action it is given.
		saveButton.setAction( new SaveAction( this, virtualAnt.getTargetManager()
			.getBuildFileManager() ) );

		resetButton.setAction( new ResyncAction( virtualAnt, explorerPanel ) );

		runScriptButton.setAction( new RunScriptAction( this, virtualAnt ) );

		toolBar.add( saveButton );
		toolBar.add( resetButton );
		toolBar.add( runScriptButton );

		GroupLayout frameLayout = new GroupLayout( getContentPane() );
		getContentPane().setLayout( frameLayout );
		frameLayout.setHorizontalGroup( frameLayout.createParallelGroup( GroupLayout.LEADING )
			.add( toolBar, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE ).add(
				GroupLayout.TRAILING, tabbedPane, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE ) );
		frameLayout.setVerticalGroup( frameLayout.createParallelGroup( GroupLayout.LEADING )
			.add(
				frameLayout.createSequentialGroup()
					.add( toolBar, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE )
					.addPreferredGap( LayoutStyle.RELATED )
					.add( tabbedPane, GroupLayout.DEFAULT_SIZE, 580, Short.MAX_VALUE ) ) );

		pack();
	}

	public String getXmlPaneText()
	{
		return xmlTextPane.getText();
	}

	public boolean isOnXmlView()
	{
		return tabbedPane.getSelectedIndex() == 1;
	}

	public Explorer2 getExplorerPanel()
	{
		return explorerPanel;
	}

	private final class MyChangeListener implements ChangeListener
	{
		/**
		 * Set when parsing the edited text fails. The forced switch back to Xml then re-enters
		 * stateChanged synchronously, and the flag keeps the user's faulty text from being
		 * replaced by generated XML.
		 */
		private boolean errorOccured = false;

		public void stateChanged( ChangeEvent e )
		{
			// Entering the Xml tab always rebuilds the text from the current model. Edits made
			// there are applied only when the user returns to Explorer.
			if ( isOnXmlView() )
			{
				if ( !errorOccured )
				{
					// Set the xmlPanel's text.
					String xmlText = virtualAnt.getMainBuildFile().generateXml();
					xmlTextPane.setText( xmlText );
				}
			}
			else
			{
				// Only a switch to Explorer triggers the resync.
				if ( tabbedPane.getSelectedIndex() == 0 )
				{
					// Try to force a resync of data.
					String xmlPaneText = getXmlPaneText();

					if ( xmlPaneText == null )
					{
						xmlPaneText = "";
					}

					// Try to reset the ant.
					try
					{
						// Running tasks are stopped first. Then the model is rebuilt from the pane
						// text, and changeBasedir is called on the folder tree roots.
						new StopRunningTasksAction( explorerPanel.getPaneSetTracker(),
							virtualAnt.getTargetManager(), virtualAnt.getImportFileManager(),
							explorerPanel.getFolderTreeRoots() ).actionPerformed( null );

						virtualAnt.reset( xmlPaneText );
						explorerPanel.getFolderTreeRoots().changeBasedir();
					}
					catch (ErrorReadingFileException e1)
					{
						// Show error message
						errorOccured = true;
						JOptionPane.showMessageDialog( tabbedPane, e1.getMessage(),
							"Error reading build script", JOptionPane.ERROR_MESSAGE );

						// Switch to xml panel
						tabbedPane.setSelectedIndex( 1 );
					}

					// Cleared on both paths, so the flag only covers the nested event fired by
					// setSelectedIndex(1) above.
					errorOccured = false;

					// Also runs after a failed parse, once the view has been switched back to the
					// Xml tab.
					explorerPanel.selectTargetsPane();
				}
			}
		}
	}
}
