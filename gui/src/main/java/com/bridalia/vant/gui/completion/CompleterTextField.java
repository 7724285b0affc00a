package com.bridalia.vant.gui.completion;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Text field that completes what is typed with the first matching completion. The completed
 * part is selected, so typing on replaces it and Enter accepts it. Keys reach the field's key
 * listeners as usual.
 */
@SuppressWarnings ("serial")
public class CompleterTextField extends JTextField
{
	private final String[] completions;
	private final boolean ignoreCase;

	/**
	 * @param completions the words offered, in the order they are tried
	 * @param ignoreCase whether typed text matches completions regardless of case; the completed
	 *            text then takes the completion's case
	 */
	public CompleterTextField( String[] completions, boolean ignoreCase )
	{
		this.completions = completions;
		this.ignoreCase = ignoreCase;
		( (AbstractDocument) getDocument() ).setDocumentFilter( new CompletionFilter() );
	}

	/**
	 * Returns the first completion that starts with prefix and is longer than it, or null.
	 */
	private String findCompletion( String prefix )
	{
		for ( String completion : completions )
		{
			if ( completion.length() > prefix.length()
				&& completion.regionMatches( ignoreCase, 0, prefix, 0, prefix.length() ) )
			{
				return completion;
			}
		}
		return null;
	}

	/**
	 * Completes after text is typed at the end of the field.
	 */
	private final class CompletionFilter extends DocumentFilter
	{
		@Override
		public void replace( FilterBypass fb, int offset, int length, String text, AttributeSet attrs )
			throws BadLocationException
		{
			super.replace( fb, offset, length, text, attrs );

			int typedEnd = offset + ( ( text == null ) ? 0 : text.length() );
			if ( typedEnd == offset || typedEnd != fb.getDocument().getLength() )
			{
				return;
			}

			String typed = fb.getDocument().getText( 0, typedEnd );
			String completion = findCompletion( typed );
			if ( completion != null )
			{
				fb.replace( 0, typedEnd, completion, attrs );
				setCaretPosition( completion.length() );
				moveCaretPosition( typedEnd );
			}
		}
	}
}
