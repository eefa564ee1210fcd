/*
 * Rotates an NV21 frame clockwise by 90, 180 or 270 degrees into a new array of width*height*3/2
 * bytes; any other degree returns the input array itself. Each helper writes the Y plane first and
 * then the interleaved chroma pairs, keeping V before U in every pair. For 90 and 270 the result
 * is height wide and width tall.
 */
package com.megvii.meglive_pe_sdk.util;

/**
 * 按角度旋转YUV(NV21)图像数据
 */
public final class YuvRotator {

    public static byte[] rotate(byte[] data, int imageWidth, int imageHeight, int degree) {
        switch (degree) {
            case 90:
                return rotate90(data, imageWidth, imageHeight);
            case 180:
                return rotate180(data, imageWidth, imageHeight);
            case 270:
                return rotate270(data, imageWidth, imageHeight);
            default:
                return data;
        }
    }

    /**
     * Counter-clockwise quarter turn: output row i is input column width-1-i, read top to bottom.
     * Example: a 4x2 frame becomes a 2x4 frame whose first row is input column 3.
     */
    private static byte[] rotate270(byte[] data, int width, int height) {
        int y, frameSize;

        frameSize = width * height;
        byte[] rotatedData = new byte[frameSize * 3 / 2];
        y = 0;
        for (int i = 0; i < width; i++) {
            int tp = 0;
            for (int j = 0; j < height; j++) {
                rotatedData[y] = data[tp + width - i - 1];
                y++;

                tp += width;
            }
        }
        y = frameSize;
        // Chroma columns are taken in V/U pairs starting from the right, with i stepping down by
        // 2; each pair is copied from every chroma row in order.
        for (int i = width - 1; i > 0; i -= 2) {
            int yi = frameSize;
            for (int j = 0; j < height / 2; j++) {
                rotatedData[y] = data[i - 1 + yi];
                y++;
                rotatedData[y] = data[yi + i];
                y++;
                yi += width;
            }
        }

        return rotatedData;

    }

    /**
     * The Y bytes are copied in reverse order.
     */
    private static byte[] rotate180(byte[] data, int width, int height) {
        int y, start, frameSize;
        frameSize = width * height;
        byte[] rotatedData = new byte[frameSize * 3 / 2];
        y = 0;
        start = width * height - 1;
        for (int i = start; i >= 0; i--) {
            rotatedData[y] = data[i];
            y++;
        }

        start = frameSize * 3 / 2 - 1;
        // Chroma pairs are reversed as whole pairs, so V still comes before U.
        for (int i = start; i >= frameSize; i -= 2) {
            rotatedData[y] = data[i - 1];
            y++;

            rotatedData[y] = data[i];
            y++;
        }
        return rotatedData;

    }

    /**
     * Clockwise quarter turn: output row i is input column i, read bottom to top.
     */
    private static byte[] rotate90(byte[] data, int width, int height) {
        int y, frameSize;

        frameSize = width * height;
        byte[] rotatedData = new byte[frameSize * 3 / 2];

        y = 0;
        for (int i = 0; i < width; i++) {
            int tp = width * height - width + i;
            for (int j = height - 1; j >= 0; j--) {
                rotatedData[y] = data[tp];
                y++;

                tp -= width;
            }
        }
        // Chroma is written backwards from the last byte, U first, so that reading forward each
        // pair is again V then U.
        y = frameSize * 3 / 2 - 1;
        for (int i = width - 1; i > 0; i -= 2) {
            int yi = frameSize;
            for (int j = 0; j < height / 2; j++) {
                rotatedData[y] = data[yi + i];
                y--;
                rotatedData[y] = data[yi + i - 1];
                y--;
                yi += width;
            }
        }
        return rotatedData;

    }
}
