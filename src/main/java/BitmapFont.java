import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Glyphs are drawn by clipping to one glyph's box and drawing the whole font sheet shifted by that
 * glyph's xOffsets/yOffsets, so only the glyph shows.
 */
public final class BitmapFont
{
	// width and height of bitmap font chars
	private byte []	glyphWidths;
	private byte []	glyphHeights;
	public int []		xOffsets;
	public int []	yOffsets;
	
	// map of which char index belongs to which ascii char
	private byte [] charMap;
	// start indices of upper case letters, lower case letters, digits and
	// special characters in 'charMap'
	private byte [] rangeStarts			= { -1, -1, -1, -1 }; 
	private byte lineHeight;
	private byte charSpacing;
	private byte lineSpacing;
	private Image fontImage;
	
	public int clipX;
	public int clipY;
	public int clipWidth;
	public int clipHeight;
	public int screenWidth;
	public int screenHeight;
	
	// string alignment and sizing
	private final static byte WIDTH_PER_TAB		= 4;
	/**
	 * Marker values placed in encoded text. Glyph indices are tested as 0..charMap.length-1, so
	 * charMap must hold fewer than 125 entries or these markers would be read as glyphs.
	 */
	private final static byte SPACE_CHAR		= 125;
	private final static byte FORCE_END_LINE	= 126;
	/**
	 * Matches charIndex's -1 result once cast to byte, so encoded unknown characters advance like
	 * a space.
	 */
	private final static byte BLANK_CHAR		= -1;
	
	// the possible types of characters supported
	private final static byte LETTERS = 0;
	private final static byte SMALL_LETTERS = 1;
	private final static byte NUMBERS = 2;
	private final static byte SPECIAL = 3;
	
	public BitmapFont(String image, byte height, byte lineSpacing, byte [] charMap, byte [] widths,
					   byte [] heights, int xOffsets[], int yOffsets[], byte offset, byte charSpacing,
					   int screenWidth, int screenHeight)
	{
		this.charMap = charMap;
		this.lineHeight = height;
		this.lineSpacing = lineSpacing;
		this.glyphWidths = widths;
		this.glyphHeights = heights;
		this.xOffsets = xOffsets;
		this.yOffsets = yOffsets;
		this.charSpacing = charSpacing;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		// Index in charMap where the search for characters other than letters and digits begins.
		rangeStarts[ SPECIAL ] = offset;
		
		// check for the various character indices to speed up the look up process
		for(byte i=0; i<charMap.length; ++i)
		{
			if( charMap[i] == 'A' )
			{	// character == 65
				rangeStarts[ LETTERS ] = i;
				i += 25;
			}
			else if( charMap[i] == 'a' )
			{	// character == 97
				rangeStarts[ SMALL_LETTERS ] = i;
				i += 25;
			}
			else if( charMap[i] == '0' )
			{	// character == 48
				rangeStarts[ NUMBERS ] = i;
				i += 9;
			}
		}
		
		try
		{
			fontImage = Image.createImage( image );
		}
		catch(Exception e)
		{
			System.out.println("Can't create font image");
		}
	}
	
	public final void drawString(Graphics g, String str, int x, int y, int alignment, boolean full)
	{
		int tempX = 0;
		int startX, startY;
		int strWidth;
		int charIndex;
		int index;
		
		// find width of the string
		strWidth = stringWidth(str);
		
		// HCENTER is tested before RIGHT. With strWidth 40, HCENTER moves x left by 20 and RIGHT
		// moves it left by 40.
		if( (alignment & Graphics.HCENTER) == Graphics.HCENTER )
		{
			x -= (strWidth/2);
		}	
		else if( (alignment & Graphics.RIGHT) == Graphics.RIGHT )
		{
			x -= strWidth;
		}

		if( (alignment & Graphics.VCENTER) == Graphics.VCENTER )
		{
			// Vertical alignment uses the font's lineHeight, not the heights of the glyphs in the
			// string.
			y -= (lineHeight/2);
		}
		else if( (alignment & Graphics.BOTTOM) == Graphics.BOTTOM )
		{
			y -= lineHeight;
		}
		
		startX = x; tempX = startX;
		startY = y;
		
		for(index=0; index < str.length(); ++index)
		{
			// Characters with no glyph, such as space when it is not in charMap, draw nothing and
			// advance 4 pixels, the same rule stringWidth uses, so alignment matches what is
			// drawn.
			if( (charIndex = charIndex( str.charAt(index) )) != -1 )
			{	
				// clipRect only narrows the current clip, so the base clip is reset before each
				// glyph. Without this, each glyph would be clipped by the previous glyph's box.
				if( !full )
					g.setClip( clipX, clipY, clipWidth, clipHeight );
				else
					g.setClip( 0, 0, screenWidth, screenHeight );
				
				g.clipRect(tempX, startY, glyphWidths[charIndex], glyphHeights[charIndex]);
				g.drawImage(fontImage, (tempX - xOffsets[charIndex]), (startY - yOffsets[charIndex]), Graphics.TOP|Graphics.LEFT);
				
				tempX += glyphWidths[ charIndex] + charSpacing;
			}
			else
			{
				tempX += WIDTH_PER_TAB;
			}
		}
		
		// Leaves the full screen as the clip for callers.
		g.setClip( 0, 0, screenWidth, screenHeight );
	}

	/**
	 *  Get the char position in bitmap font of the required characters 
	 *
	 * @param ch The character whose position is sought in the bitmap font
	 */
	
	private int charIndex(char ch) 
	{
		// is an upper case character
		if( ch >= 'A' && ch <= 'Z' )
		{
			// Assumes A..Z sit in order from rangeStarts[LETTERS]. Lower case uses the same rule
			// below, and digits a run of ten.
			return rangeStarts[ LETTERS ]+ (ch-65);
		}
		// is a lower case character
		else if( ch >= 'a' && ch <= 'z' )
		{
			return rangeStarts[ SMALL_LETTERS ] + (ch-97);
		}
		// is a digit
		else if( ch >= '0' && ch <= '9' )
		{
			return rangeStarts[ NUMBERS ] + (ch-48);
		}
		// is a special character
		else if( rangeStarts[ SPECIAL ] >= 0 && rangeStarts[ SPECIAL ] < charMap.length )
		// check charcter map
		{
			// Linear search from the special range start. ch is cut to its low byte before
			// comparing, and -1 is returned when nothing matches.
			int i = rangeStarts[ SPECIAL ];
			// parse the character map particular for this font and search for character
			// array index of this character
			for(; i<charMap.length; ++i )
			{
				if( charMap[i] == (byte)ch )
					break;
			}
			return i < charMap.length ? i : -1;
		}
		
		return -1;
	}
	
	public final void setClipRegion(int x, int y, int width, int height)
	{
		clipX = x;
		clipY = y;
		clipWidth = width;
		clipHeight = height;
	}
	
	//--------------------------------------------------------------------------
	// WORD WRAPPING
	//--------------------------------------------------------------------------
	
	/**
	 *  Encodes the given string into a byte array
	 */
	public final byte []  encodeText(String str)
	{
		// One byte per input character, so positions in the encoded text match positions in the
		// string.
		byte [] encodedArray = new byte[str.length()];
		
		// transforms a string into array of characters which represent the 
		// string. All special characters and space are embedded with the
		// character set of the font.
		for(int index=0; index<str.length(); ++index)
		{
			final byte aStr;
			
			// '^' marks a forced line break and is never drawn.
			if( str.charAt(index) == '^' )
				aStr = FORCE_END_LINE;
			else 
			{
				char dummy;
				// Space becomes SPACE_CHAR, and characters with no glyph become -1 (BLANK_CHAR).
				aStr = ( (dummy = str.charAt(index) ) == ' ' )?SPACE_CHAR: (byte)charIndex( dummy );
			}
			encodedArray[index] = aStr;
		}
		return encodedArray;
	}
	
	/**
	 *  Break text information string array into lines
	 */
	public final int [] wrapText(byte [] text, int width)
	{
		// text width in pixels
		int textWidth = 0;
		// line index and base index of current line
		int index = 0, base = 0, lineWidth = 0;
		int lastSpace = -1;
		
		boolean wrapped = false;
		boolean forceEnded = false;
		
		// stacks which results after string breaking process
		IntStack stack = new IntStack();
		// add first line
		stack.push(0);
		
		// while there is some portion of the string left for formatting
		// parse text
		for(index = 0; index < text.length; ++index)
		{
			// add a space
			if( text[index] == SPACE_CHAR )
			{
				// A word overflowed earlier (wrapped). The break happens here at the word's start,
				// and the new line begins with that word plus a 4 pixel space.
				if( wrapped && base != stack.peek() )
				{
					stack.push( base );
					textWidth = lineWidth + WIDTH_PER_TAB;
					lastSpace = base-1;
					base = index + 1;
					lineWidth = 0;
				}
				else if( textWidth == 0 )
				{
					textWidth = WIDTH_PER_TAB;
					lastSpace = index;
					base = index + 1;
					lineWidth = 0;
					if( !stack.isEmpty() )
					{
						if( index != 0 && text[index-1] != SPACE_CHAR && !forceEnded )
						{
							stack.push(base);
							textWidth = 0;
						}
					}
				}
				else
				{
					if( textWidth + WIDTH_PER_TAB >= width )
					{
						textWidth = 0;
						lineWidth = 0;
                        lastSpace = index;
						base = index + 1;
						stack.push(base);
					}
					else if( textWidth + WIDTH_PER_TAB < width )
					{
						lineWidth = 0;
						base = index + 1;
						textWidth += WIDTH_PER_TAB;
					}
				}
				wrapped = forceEnded = false;
			}
			// if break line character encoutered
			else if( text[index] == FORCE_END_LINE)
			{
				// push if there are characters
				if( wrapped )
				{
					stack.push(base);
					wrapped = false;
				}
				forceEnded = true;
				textWidth = 0;
				lineWidth = 0;
				lastSpace = index;
				base = index + 1;
				
				stack.push(base);
			}
			// print allowed chars
			else if( text[index] >= 0 && text[index] < charMap.length )
			{
				textWidth += glyphWidths[text[index]] + charSpacing;
				lineWidth += glyphWidths[text[index]] + charSpacing;
			}
			// print blank chars - not available in fonts
			else
			{
				textWidth += WIDTH_PER_TAB;
				lineWidth +=WIDTH_PER_TAB;
			}
			
			if( textWidth > width )
			{
				// The line restarts with the width of the character that overflowed.
				if( text[index] >= 0 && text[index] < charMap.length )
					textWidth = glyphWidths[text[index]] + charSpacing;
				else if( text[index] == SPACE_CHAR || text[index] == BLANK_CHAR )
					textWidth = WIDTH_PER_TAB;
				
				lastSpace = index - 1;
				
				// If the overflowing word began the line, it cannot move down, so the line breaks
				// inside the word at index.
				if( base == stack.peek() )
				{
					base = lastSpace + 1;
					stack.push(base);
					lineWidth = 0;
				}
				
				wrapped = true;
			}
			else if( lineWidth > width )
			{
				// The current word alone is wider than the line. A break is made at the last
				// space, and the width is measured again from there up to index.
				base = lastSpace + 1;
				stack.push(base);
				lineWidth = 0;
				
				for(int  j = base; j <= index; ++j )
				{
					if( text[j] >= 0 && text[j] < charMap.length )
						lineWidth += (glyphWidths[text[j]] + charSpacing);
					else if( text[j] == SPACE_CHAR || text[j] == BLANK_CHAR  )
						lineWidth += WIDTH_PER_TAB;
				}
                textWidth = lineWidth;
			}
		}
		
		// pushs the last break index into the stack
		if( stack.count > 1 )
		{
			// Adds a final start unless it equals the last one pushed.
			if( lastSpace+1 != stack.peek() )
				stack.push(lastSpace+1 < base? lastSpace+1 : base);
		}
		
		return stack.items;
	}
	
	/**
	 *  Draws the broken strings
	 */
	public final void drawWrapped(Graphics g, byte [] text, int [] stack, int xPos, int yPos, int base, int lines, int mode, boolean full)
	{
		int lineIndex;
		int startX;
		int textWidth = 0;
		
		// base is the first line to draw from the table and lines is the number to draw. Line k is
		// drawn at yPos + k*(lineHeight+lineSpacing); with 10 and 2, the third line sits 24 pixels
		// down.
		if( (mode & Graphics.VCENTER) == Graphics.VCENTER )
		{
			yPos -= (lineHeight/2);
		}
		else if( (mode & Graphics.BOTTOM) == Graphics.BOTTOM )
		{
			yPos -= lineHeight;
		}
		
		// parse text
		for (lineIndex = 0; lineIndex < lines; ++lineIndex)
		{
			// skip lines beyond the end of the line table
			if( lineIndex+base >= stack.length )
				continue;
			// find text width for each line
			if( (mode & Graphics.LEFT) == Graphics.LEFT )
			{
				startX = xPos;
			}
			else
			{
				if( lineIndex+base < stack.length - 1)
					textWidth = measureRange( text, stack[lineIndex+base], stack[lineIndex+base+1] -1 );
				else
					textWidth = measureRange( text, stack[lineIndex+base], text.length - 1 );
				
				if( (mode & Graphics.HCENTER) == Graphics.HCENTER )
				{
					startX = xPos - (textWidth/2);
				}
				else
				{
					startX = xPos - textWidth;
				}
			}

			// draw the text
			for( int i = stack[lineIndex+base]; i < (lineIndex+base < stack.length -1? stack[lineIndex+base+1] : text.length); ++i )
			{
				if( text[i] >= 0 && text[i] < charMap.length )
				{
					if( !full )
						g.setClip( clipX, clipY, clipWidth, clipHeight );
					else
						g.setClip( 0, 0, screenWidth, screenHeight );
				
					g.clipRect(startX, yPos + ((lineIndex)*(lineHeight+lineSpacing)), glyphWidths[ text[ i ] ], glyphHeights[ text[ i ] ]);
					g.drawImage(fontImage, (startX - xOffsets[text[i]]), (yPos + ((lineIndex)*(lineHeight+lineSpacing)) - yOffsets[text[i]]), Graphics.TOP|Graphics.LEFT);
					
					startX += glyphWidths[ text[i] ] + charSpacing;
				}
				else if( text[i] == SPACE_CHAR || text[i] == BLANK_CHAR  )
				{
					startX += WIDTH_PER_TAB;
				}
			}
		}
		
		g.setClip( 0, 0, screenWidth, screenHeight );
	}

	
	private int charAdvance(char ch)
{
		int characterIndex = -1;
		int advance = WIDTH_PER_TAB;
		if( (characterIndex = charIndex( ch )) == -1 )
		{
			advance = WIDTH_PER_TAB;
		}
		else
		{  
			advance = glyphWidths[characterIndex] + charSpacing;
		}
		return advance;
	}
	
	
	private int stringWidth(String text)
	{
		int strWidth = 0;
		for(int index=0; index < text.length(); ++index)
		{
			strWidth +=  charAdvance(text.charAt(index));
		}
		return strWidth;
	}
	
	/**
	 *  Measures the width of the string with appropriate spacing and font
	 *  width for each single character
	 */
	private int measureRange(byte [] text, int low, int high)
	{
		int tempWidth = 0;
		for (int i = low; i <= high; ++i)
		{
			if( text[i] >=0 && text[i] < charMap.length )
				tempWidth += glyphWidths[ text[ i ] ] + charSpacing;
			else if( text[ i ] == SPACE_CHAR || text[ i ] == BLANK_CHAR )
				tempWidth += WIDTH_PER_TAB;
		}
		return tempWidth;
	}
	
	
}
