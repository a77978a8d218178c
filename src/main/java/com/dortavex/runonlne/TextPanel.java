/*
 * Breaks a text into lines and draws them white on black in a bordered box, with a scroll bar when
 * they overflow. setText wraps against textWidth and resets the scroll. paint draws from topLine
 * downward, clipped to the text area, and scrollUp and scrollDown move topLine by one line within
 * bounds. textWidth must hold its final value before setText, as lines are not rewrapped later.
 */
package com.dortavex.runonlne;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Scrolling text box of the Help and Disclaimer screens. The owner sets the sizes and position.
 */
public final class TextPanel {

    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public int width;
    public int height;
    public int textWidth;
    public int textHeight;
    public int border = 1;
    public int padding = 3;
    public int scrollBarWidth = 4;
    private int x;
    private int y;
    private Vector lines = new Vector();
    private int topLine = 0;

    public void setPosition(int _x, int _y) {
        x = _x;
        y = _y;
    }

    /**
     * Word-wraps the text to textWidth and goes back to the top.
     */
    public void setText(String text) {
        lines.removeAllElements();
        topLine = 0;
        StringBuffer line = new StringBuffer();
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf(' ', start);
            if (end == -1) {
                end = text.length();
            }
            String word = text.substring(start, end);
            start = end + 1;
            // A line breaks only once it holds a word, so a single word wider than textWidth gets
            // a line of its own and is cut off by the clip in paint.
            if (line.length() > 0 && font.stringWidth(line.toString() + " " + word) > textWidth) {
                lines.addElement(line.toString());
                line.setLength(0);
            }
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(word);
        }
        if (line.length() > 0) {
            lines.addElement(line.toString());
        }
    }

    private int visibleLines() {
        return textHeight / font.getHeight();
    }

    public void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(x, y, width, height);
        g.setColor(16777215);
        for (int i = 0; i < border; i++) {
            g.drawRect(x + i, y + i, width - 1 - 2 * i, height - 1 - 2 * i);
        }
        int textX = x + border + padding;
        int textY = y + border + padding;
        g.setFont(font);
        g.setClip(textX, textY, textWidth, textHeight);
        for (int i = topLine; i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(i), textX, textY + (i - topLine) * font.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
        // The scroll bar shows only when the text is taller than the text area.
        if (lines.size() > visibleLines()) {
            int barX = textX + textWidth;
            g.setClip(barX, textY, scrollBarWidth, textHeight);
            g.drawRect(barX, textY, scrollBarWidth - 1, textHeight - 1);
            // Thumb offset and length scale with the text: with textHeight 65 and 13-pixel lines
            // (5 visible), 20 lines and topLine 10 give a thumb 32 pixels down and 16 long.
            g.fillRect(barX, textY + textHeight * topLine / lines.size(), scrollBarWidth, textHeight * visibleLines() / lines.size());
        }
    }

    public void scrollUp() {
        if (topLine > 0) {
            topLine--;
        }
    }

    public void scrollDown() {
        // Stops once the last line sits at the bottom, so 20 lines with 5 visible allow topLine up
        // to 15; text that fits never scrolls.
        if (topLine + visibleLines() < lines.size()) {
            topLine++;
        }
    }
}
