package com.bridalia.vant.gui;

import java.awt.Color;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Styled document for the Xml tab. It colours the XML it holds: element names, attribute names,
 * attribute values and comments. Highlighting only sets character attributes; the text stays as
 * it was inserted.
 */
@SuppressWarnings ("serial")
public class HighlightedDocument extends DefaultStyledDocument
{
	private static final AttributeSet PLAIN = style( Color.BLACK, false );
	private static final AttributeSet TAG = style( new Color( 0, 0, 160 ), true );
	private static final AttributeSet ATTRIBUTE = style( new Color( 128, 0, 128 ), false );
	private static final AttributeSet VALUE = style( new Color( 0, 128, 0 ), false );
	private static final AttributeSet COMMENT = style( Color.GRAY, false );

	private static AttributeSet style( Color color, boolean bold )
	{
		SimpleAttributeSet set = new SimpleAttributeSet();
		StyleConstants.setForeground( set, color );
		StyleConstants.setBold( set, bold );
		return set;
	}

	@Override
	public void insertString( int offs, String str, AttributeSet a ) throws BadLocationException
	{
		super.insertString( offs, str, a );
		highlight();
	}

	@Override
	public void remove( int offs, int len ) throws BadLocationException
	{
		super.remove( offs, len );
		highlight();
	}

	/**
	 * Styles the whole text again. Inside a tag the element name is the first word, then come
	 * attribute names and quoted values; comments run from "&lt;!--" to "--&gt;".
	 */
	private void highlight() throws BadLocationException
	{
		String text = getText( 0, getLength() );
		setCharacterAttributes( 0, text.length(), PLAIN, true );

		int i = 0;
		while ( i < text.length() )
		{
			if ( text.startsWith( "<!--", i ) )
			{
				int end = text.indexOf( "-->", i );
				end = ( end < 0 ) ? text.length() : end + 3;
				setCharacterAttributes( i, end - i, COMMENT, true );
				i = end;
			}
			else if ( text.charAt( i ) == '<' )
			{
				i = highlightTag( text, i );
			}
			else
			{
				i++;
			}
		}
	}

	/**
	 * Styles the tag starting at start and returns the index after it.
	 */
	private int highlightTag( String text, int start )
	{
		int i = start + 1;
		while ( i < text.length() && ( isNameChar( text.charAt( i ) ) || "/?!".indexOf( text.charAt( i ) ) >= 0 ) )
		{
			i++;
		}
		setCharacterAttributes( start, i - start, TAG, true );

		while ( i < text.length() && text.charAt( i ) != '<' )
		{
			char c = text.charAt( i );
			if ( c == '>' )
			{
				setCharacterAttributes( i, 1, TAG, true );
				return i + 1;
			}
			else if ( c == '"' || c == '\'' )
			{
				int end = text.indexOf( c, i + 1 );
				end = ( end < 0 ) ? text.length() : end + 1;
				setCharacterAttributes( i, end - i, VALUE, true );
				i = end;
			}
			else if ( isNameChar( c ) )
			{
				int nameStart = i;
				while ( i < text.length() && isNameChar( text.charAt( i ) ) )
				{
					i++;
				}
				setCharacterAttributes( nameStart, i - nameStart, ATTRIBUTE, true );
			}
			else
			{
				if ( c == '/' || c == '?' )
				{
					setCharacterAttributes( i, 1, TAG, true );
				}
				i++;
			}
		}
		return i;
	}

	private static boolean isNameChar( char c )
	{
		return Character.isLetterOrDigit( c ) || c == '_' || c == '-' || c == '.' || c == ':';
	}
}
