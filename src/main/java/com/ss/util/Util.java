/*
 * Static helpers for the game UI: little-endian conversion between int and bytes,
 * percent-encoding, point-in-rectangle tests, bitmap desaturation and scaling, and text handling
 * that splits bracket-highlighted segments or wraps text into lines by measured width.
 */
package com.ss.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.ui.manager.ImageSource;
import com.ui.manager.TextStyle;

import java.util.ArrayList;
import java.util.Random;

public final class Util {
    /**
     * One mask per byte position; each strips the sign-extension bits left when a shifted byte is
     * widened to int.
     */
    private static final int[] channelMasks = {0x000000FF, 0x0000FF00,
            0x00FF0000, 0xFF000000};

    public static final Random random = new Random(System.currentTimeMillis());

    public static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

    public static final int bytesToInt(byte[] ar) {
        int val = 0;
        int shift = 0;
        int length = 4;
        for (int offset = 0; offset < length; ++offset) {
            // Little-endian: ar[0] is the lowest byte. Example: byte 0xFF (-1) shifted by 8 is
            // 0xFFFFFF00, and the mask leaves 0x0000FF00. Needs at least 4 bytes.
            val |= ((ar[offset + 0] << shift) & channelMasks[offset]);
            shift += 8;
        }

        return val;
    }

    /**
     * 图片饱和度处理
     */
    public static final Bitmap desaturateBitmap(Bitmap bitmap)
    {
        int[] source = null;
        int width = 0;
        int height = 0;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        
        source = new int[width * height];
        bitmap.getPixels(source, 0, width, 0, 0, width, height);

        // The hue and brightness offsets are zero, so each pixel keeps its hue and value, and only
        // its saturation is replaced by 0.1.
        float sat = 0.1F;
        float hue = 0.0F;
        float bright = 0.0F;

        float tmpHSV[] = new float[3];
        int color = 0;
        int resultColor = 0;
        int alpha = 0;
        for (int i = 0; i < source.length; ++i)
        {
            color = source[i];
            alpha = color & 0xFF000000;
            Color.colorToHSV(color, tmpHSV);

            tmpHSV[0] += hue;
            tmpHSV[1] = sat;
            tmpHSV[2] += bright;

            if (tmpHSV[0] < 0.0F) {
                tmpHSV[0] = 0.0F; } else if (tmpHSV[0] > 360.0F) {
                tmpHSV[0] = 360.0F;
            }
            if (tmpHSV[1] < 0.0F) {
                tmpHSV[1] = 0.0F; } else if (tmpHSV[1] > 1.0F) {
                tmpHSV[1] = 1.0F;
            }
            if (tmpHSV[2] < 0.0F) {
                tmpHSV[2] = 0.0F; } else if (tmpHSV[2] > 1.0F) {
                tmpHSV[2] = 1.0F;
            }
            resultColor = Color.HSVToColor(tmpHSV);

            // Alpha is taken from the source pixel, because HSVToColor returns an opaque color.
            source[i] = (alpha | resultColor & 0xFFFFFF);
        }

        // The result is a new bitmap; the input is only read.
        return Bitmap.createBitmap(source, width, height, Bitmap.Config.ARGB_8888);
    }
    
    public static final Bitmap scaleBitmap(Bitmap b,
    		int w, int h) {
		Bitmap newBitmap = Bitmap.createBitmap(w, h,
				Bitmap.Config.ARGB_8888);
		Matrix matrix = new Matrix();
		// Example: a 100x50 bitmap scaled to 200x100 uses factors 2 and 2.
		matrix.setScale((float) w / b.getWidth(), (float) h
				/ b.getHeight());
		Paint p = new Paint();
		Canvas canvas = new Canvas(newBitmap);
		canvas.drawBitmap(b, matrix, p);
		return newBitmap;
	}
    
    /**
     * Percent-encodes every UTF-8 byte, letters and digits included, so "A" becomes "%41"; a null
     * input is caught and yields an empty string.
     */
    public static final String urlEncode(String str)
    {
        StringBuffer buffer = new StringBuffer();
        
        try
        {
            // 转换成utf8
            byte[] bytesUtf8 = str.getBytes("UTF-8");
            for (int i = 0; i < bytesUtf8.length; i++)
            {
                // 每个字节按位与0xFF，确保只保留最后8位数据
                int tmpByte = bytesUtf8[i] & 0xFF;
                // 高4位和低4位分别取出对应的0~F
                buffer.append("%").append(hexDigits[tmpByte >>> 4]).append(
                        hexDigits[tmpByte & 0x0F]);
            }
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
        }
        return buffer.toString();
    }

    public static final void writeInt(int val, byte[] bytes) {
        int shift = 0;
        int length = 4;
        for (int offset = 0; offset < length; ++offset) {
            // Writes the same little-endian order as intToBytes into the first 4 slots of an
            // existing array.
            bytes[offset + 0] = (byte) ((val >>> shift) & 0xFF);
            shift += 8;
        }
    }

    public static final boolean inRect(int x, int y, int w, int h, int posX,
                                       int posY) {
        // Both edges are inclusive, so x=0 with w=10 accepts posX from 0 through 10.
        return ((posX >= x) && (posX <= x + w) && (posY >= y) && (posY <= y + h));
    }

    public static final byte[] intToBytes(int val)
    {
        byte[] ret = new byte[4];

        int shift = 0;
        int length = 4;
        for (int offset = 0; offset < length; ++offset) {
            // Byte 0 holds the lowest 8 bits, the order that bytesToInt reads back.
            ret[offset] = (byte) ((val >>> shift) & 0xFF);

            shift += 8;
        }

        return ret;
    }

    /**
     * 按[]拆分文本段，括号内的文本为黄色，其余为白色
     */
    public static final ImageSource[] parseSegments(String str,
                                                    TextStyle textStyle) {
        // Example: "ab[cd]e" yields "ab" white, "cd" yellow and "e" white. The loop tests index 0
        // before the first increment, and an unclosed '[' makes the rest of the string yellow.
        int totalLength = str.length();

        char[] chars = new char[totalLength];

        for (int i = 0; i < chars.length; ++i) {
            chars[i] = str.charAt(i);
        }

        ArrayList tmpSegs = new ArrayList();

        int startIndex = 0;
        int endIndex = 0;

        int textStartIndex = 0;

        while (true) {
            if (chars[endIndex] == '[') {
                if (textStartIndex != endIndex) {
                    tmpSegs.add(new ImageSource(str.substring(textStartIndex, endIndex),
                            Color.WHITE, textStyle));
                }

                startIndex = endIndex + 1;

                endIndex = startIndex;
                while ((endIndex < totalLength) && (chars[endIndex] != ']')) {
                    ++endIndex;
                }

                if (endIndex > startIndex) {
                    tmpSegs.add(new ImageSource(str.substring(startIndex, endIndex),
                            Color.YELLOW, textStyle));
                }

                // Skips the closing bracket; when no ']' was found, this passes totalLength, and
                // the final white segment is not added.
                textStartIndex = endIndex + 1;
            }

            ++endIndex;
            if (endIndex >= totalLength)
                break;
        }
        // Adds the plain text after the last bracket pair, or the whole string when it holds no
        // '['.
        if (endIndex > textStartIndex) {
            tmpSegs.add(new ImageSource(str.substring(textStartIndex, endIndex),
                    Color.WHITE, textStyle));
        }

        ImageSource[] ret = new ImageSource[tmpSegs.size()];

        for (int i = 0; i < ret.length; ++i) {
            ret[i] = (ImageSource) tmpSegs.get(i);
        }

        return ret;
    }

    /**
     * 文本换行，首行宽度为firstWidth，其余行宽度为width
     */
    public static final String[] wrapTextRange(String str, int firstWidth,
                                                int width, TextStyle textStyle)
    {
        // Example with every character 10 wide, firstWidth 15 and width 25: "abcde" becomes "a",
        // "bc", "de". A break never advances i, so the character that overflowed is measured again
        // as the first of the next line.
        int totalLength = str.length();
        String[] chars = new String[totalLength];

        for (int i = 0; i < chars.length; ++i) {
            chars[i] = str.substring(i, i + 1);
        }

        ArrayList tmpLines = new ArrayList(totalLength);

        int startIndex = 0;
        int currentWidth = 0;

        int lineIndex = 1;

        int i = 0;
        while (i < totalLength) {
            currentWidth += textStyle.measureWidth(chars[i]);

            // The last character is handled apart, so the remaining text is added as the final
            // line and the loop ends with break.
            if (i != str.length() - 1) {
                // Only the first line is checked against firstWidth; once lineIndex passes 1,
                // width applies.
                if ((lineIndex == 1) && (currentWidth > firstWidth)) {
                    tmpLines.add(str.substring(startIndex, i));

                    currentWidth = 0;
                    ++lineIndex;
                    startIndex = i;
                }
                // A character wider than width alone keeps its line, so i always advances.
                else if (currentWidth > width && i > startIndex) {
                    tmpLines.add(str.substring(startIndex, i));

                    currentWidth = 0;
                    ++lineIndex;
                    startIndex = i;
                } else {
                    ++i;
                }
            } else if ((lineIndex == 1) && (currentWidth > firstWidth)) {
                tmpLines.add(str.substring(startIndex, i));

                ++lineIndex;

                currentWidth = 0;
                startIndex = i;
            } else if (currentWidth <= width || i == startIndex) {
                tmpLines.add(str.substring(startIndex, totalLength));
                break;
            } else {
                // The last character does not fit, so the line ends before it and the next pass
                // measures it alone.
                tmpLines.add(str.substring(startIndex, i));

                ++lineIndex;

                currentWidth = 0;
                startIndex = i;
            }
        }

        // An empty string never enters the loop and yields an empty array.
        String[] ret = new String[tmpLines.size()];

        for (int line = 0; line < ret.length; ++line) {
            ret[line] = (String) tmpLines.get(line);
        }

        return ret;
    }

    /**
     * 文本换行
     */
    public static final String[] wrapLines(String str, int width,
                                            TextStyle textStyle)
    {
        // Example: "ab\ncd" gives "ab" and "cd". Newline characters are dropped, and a trailing
        // newline adds no empty last line.
        int totalLength = str.length();
        String[] chars = new String[totalLength];

        for (int i = 0; i < chars.length; ++i) {
            chars[i] = str.substring(i, i + 1);
        }

        ArrayList tmpLines = new ArrayList(totalLength);

        int startIndex = 0;
        int currentWidth = 0;

        int i = 0;
        while (i < totalLength) {
            // An explicit newline closes the line even when it is empty, so "a\n\nb" gives "a",
            // "", "b".
            if (str.charAt(i) == '\n') {
                tmpLines.add(str.substring(startIndex, i));

                currentWidth = 0;
                ++i;
                startIndex = i;
            } else {
                currentWidth += textStyle.measureWidth(chars[i]);

                if (i != str.length() - 1) {
                    if (currentWidth > width && i > startIndex) {
                        tmpLines.add(str.substring(startIndex, i));

                        currentWidth = 0;
                        // i is not advanced, so the overflowing character starts the next line and
                        // is measured again; a character wider than width alone keeps its line.
                        startIndex = i;
                    } else {
                        ++i;
                    }
                } else if (currentWidth <= width || i == startIndex) {
                    tmpLines.add(str.substring(startIndex, totalLength));
                    break;
                } else {
                    tmpLines.add(str.substring(startIndex, i));

                    currentWidth = 0;
                    startIndex = i;
                }
            }
        }

        String[] ret = new String[tmpLines.size()];

        for (int line = 0; line < ret.length; ++line) {
            ret[line] = (String) tmpLines.get(line);
        }

        return ret;
    }
}
