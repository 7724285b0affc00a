/*
 * Turns icon file names into ImageIcon objects loaded from a fixed classpath folder, and caches
 * each one by name. getIconForFile maps a directory flag or a file suffix to one of the name
 * constants, then hands that name to getIcon. getIcon checks the static map first and only builds
 * a new icon through createIcon on a miss, so each name is loaded at most once. The public
 * constants are names that other code can pass straight to getIcon.
 */
package com.bridalia.vant.gui;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Helper class that maps filenames to their icon
 */
public class IconManager
{
	/**
	 * Resolved once, when the class loads. The trailing slash matters: new URL(base, name) then
	 * appends the name inside this folder instead of replacing the last path segment.
	 */
	static final URL base = IconManager.class
		.getResource( "/com/bridalia/vant/gui/icons/" );

	// ==================== File icons =======================
	public static final String RUN_SCRIPT = "application_xp_terminal.png";

	static final String FILE_DEFAULT = "page_white.png";
	static final String FILE_C = "page_white_c.png";
	static final String FILE_CPP = "page_white_cplusplus.png";
	static final String FILE_PHP = "page_white_php.png";
	static final String FILE_CLASS = "page_white_cup.png";
	static final String FILE_PDF = "page_white_acrobat.png";
	static final String FILE_HTML = "page_white_code.png";
	static final String FILE_XML = "page_white_code_red.png";
	public static final String FILE_JAR = "jar_l_obj.gif";
	static final String FILE_JAVA = "javaFile.png";
	public static final String FILE_TXT = "page_white_text.png";
	/**
	 * Executables and batch files reuse the terminal image that RUN_SCRIPT names.
	 */
	static final String FILE_EXE = RUN_SCRIPT;
	static final String FILE_DOC = "page_word.png";
	static final String FILE_PPT = "page_white_powerpoint.png";
	static final String FILE_EXCEL = "page_white_excel.png";
	static final String FILE_ZIP = "page_white_compressed.png";

	// ===================== Target icons ====================
	public static final String TARGET = "brick.png";
	public static final String TARGET_PLAY = "playtarget.png";
	public static final String TARGET_PLAYING = "brick_go.png";
	public static final String TARGET_ADD = "brick_add.png";
	public static final String TARGET_DELETE = "brick_delete.png";
	public static final String TARGET_EDIT = "brick_edit.png";
	public static final String PLAYER_PROPS = "cog_edit.png";
	public static final String ANT_PROPS = "website_gold_16.png";

	// ==================== Pane icons =======================
	public static final String CUT = "cut_edit.gif";
	public static final String COPY = "copy_edit.gif";
	public static final String PASTE = "paste_edit.gif";

	public static final String NEW_FOLDER = "newfolder_wiz.gif";

	public static final String DELETE = "cross.png";
	public static final String ROOT_ADD = "drive_add.png";
	public static final String ROOT_DELETE = "drive_delete.png";
	public static final String PROJECT_PROPS = "application_form.png";
	public static final String PLAY_REWIND = "resultset_first.png";
	public static final String PLAY_FORWARD = "resultset_last.png";
	public static final String PLAY_BACK = "resultset_previous.png";
	public static final String PLAY_NEXT = "resultset_next.png";
	public static final String PLAY_FF = "ff.png";
	public static final String PLAY_BB = "bb.png";
	public static final String PLAY_STOP = "stop.gif";
	public static final String PLAY_STEP_IN = "arrow_step_in.png";
	public static final String PLAY_STEP_OUT = "arrow_turn_left.png";
	public static final String TASK_ADD = "addTask.png";
	public static final String TASK_DELETE = "delTask.png";
	public static final String TASK = "tag_green_16.png";

	public static final String SAVE = "disk.png";
	public static final String RESET = "arrow_refresh.png";
	public static final String LOGO = "logo.png";

	public static final String FOLDER_1 = "folder.png";
	static final String FOLDER = "FolderClosed.png";

	public static final String SELECTOR = "vector.png";
	public static final String CONDITION = "package.png";

	@NonNull
	public static ImageIcon getIconForFile( String fileName, boolean isDirectory )
	{
		// Directories are tested first, so a folder called "lib.jar" still gets the folder icon.
		if ( isDirectory )
		{
			return getIcon( FOLDER );
		}

		// Suffix tests are case-sensitive: "Report.PDF" falls through to the default icon, and
		// ".bat" is the only suffix with an upper-case twin.
		if ( fileName.endsWith( ".zip" ) )
		{
			return getIcon( FILE_ZIP );
		}
		else if ( fileName.endsWith( ".ppt" ) )
		{
			return getIcon( FILE_PPT );
		}
		else if ( fileName.endsWith( ".pptx" ) )
		{
			return getIcon( FILE_PPT );
		}
		else if ( fileName.endsWith( ".xls" ) )
		{
			return getIcon( FILE_EXCEL );
		}
		else if ( fileName.endsWith( ".xlsx" ) )
		{
			return getIcon( FILE_EXCEL );
		}
		else if ( fileName.endsWith( ".pdf" ) )
		{
			return getIcon( FILE_PDF );
		}
		else if ( fileName.endsWith( ".doc" ) )
		{
			return getIcon( FILE_DOC );
		}
		else if ( fileName.endsWith( ".docx" ) )
		{
			return getIcon( FILE_DOC );
		}
		else if ( fileName.endsWith( ".exe" ) )
		{
			return getIcon( FILE_EXE );
		}
		else if ( fileName.endsWith( ".bat" ) )
		{
			return getIcon( FILE_EXE );
		}
		else if ( fileName.endsWith( ".BAT" ) )
		{
			return getIcon( FILE_EXE );
		}
		else if ( fileName.endsWith( ".java" ) )
		{
			return getIcon( FILE_JAVA );
		}
		else if ( fileName.endsWith( ".txt" ) )
		{
			return getIcon( FILE_TXT );
		}
		else if ( fileName.endsWith( ".cpp" ) )
		{
			return getIcon( FILE_CPP );
		}
		else if ( fileName.endsWith( ".c" ) )
		{
			return getIcon( FILE_C );
		}
		else if ( fileName.endsWith( ".xml" ) )
		{
			return getIcon( FILE_XML );
		}
		else if ( fileName.endsWith( ".html" ) )
		{
			return getIcon( FILE_HTML );
		}
		else if ( fileName.endsWith( ".htm" ) )
		{
			return getIcon( FILE_HTML );
		}
		else if ( fileName.endsWith( ".class" ) )
		{
			return getIcon( FILE_CLASS );
		}
		else if ( fileName.endsWith( ".jar" ) )
		{
			return getIcon( FILE_JAR );
		}
		else
		{
			// Used for any unmatched name, including names with no dot and the empty string.
			return getIcon( FILE_DEFAULT );
		}
	}

	/**
	 * Entries are never removed, so every icon requested once stays loaded and shared for the life
	 * of the class.
	 */
	private static final Map<String, ImageIcon> iconMap = new HashMap<String, ImageIcon>();

	@NonNull
	public static ImageIcon getIcon( String name )
	{
		// On a hit, every caller asking for the same name gets the same ImageIcon instance.
		ImageIcon icon = iconMap.get( name );

		if ( icon == null )
		{
			icon = createIcon( name );
			iconMap.put( name, icon );
		}

		return icon;
	}

	private static ImageIcon createIcon( String name )
	{
		try
		{
			// ImageIcon(URL) loads the image before returning. A name with no matching file does
			// not throw here; it yields an icon whose image failed to load.
			return new ImageIcon( new URL( base, name ) );
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();

			// With assertions enabled (-ea) this throws AssertionError; without them, execution
			// continues to the return below.
			assert false;

			return null;
		}
	}
}
