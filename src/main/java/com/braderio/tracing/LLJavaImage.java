/*
 * Turns a JSON grid of alpha values into a white, partly transparent bitmap and saves it as a PNG
 * file. doImageJson parses the size, fills pixels row by row from the outer and inner JSON arrays,
 * encodes the bitmap to PNG in memory and then writes the bytes to the destination path. Failures
 * inside the main try are logged and swallowed, so callers get no signal beyond whether the file
 * exists.
 */
package com.braderio.tracing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.JsonReader;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class LLJavaImage {
    private static final boolean debug =false;

    private static final String TAG = "cursive java";

    private Context mContext;

    public LLJavaImage(Context ctx) {
        mContext=ctx;
    }
    /**
     * imageWidth and imageHeight must parse as integers; parseInt runs outside the try, so a bad
     * value throws NumberFormatException to the caller, while a zero or negative size fails in
     * createBitmap and is only logged.
     */
    public void doImageJson(String imgTab, String imageWidth, String imageHeight, String destinationPNG){
        // ImageWidth
        int imgWidth= Integer.parseInt(imageWidth);
        // ImageHeight
        int imgHeight= Integer.parseInt(imageHeight);


        try {
            // A new ARGB_8888 bitmap starts fully transparent, so cells missing from a short row
            // or a short grid stay transparent.
            Bitmap img_canvas = Bitmap.createBitmap(imgWidth,imgHeight, Bitmap.Config.ARGB_8888);


            img_canvas.setHasAlpha(true);

            int row,col;
            ByteArrayInputStream inputStream = new ByteArrayInputStream(imgTab.getBytes());
            JsonReader jReader = new JsonReader(new BufferedReader(new InputStreamReader(inputStream)));



            // outer array holds rows, each inner array holds the alpha values of one row
            jReader.beginArray();
            // Outer array index is the y coordinate and inner index the x coordinate.
            row=0;
            while (jReader.hasNext()) {
                jReader.beginArray();
                col=0;
                while (jReader.hasNext()) {
                    // method  Color.argb (int alpha, int red, int green, int blue);

                    String val_str = jReader.nextString();
                    // JsonReader.nextString accepts both quoted strings and bare numbers. For
                    // example [["0","128"],["255",64]] paints pixel (1,0) white at alpha 128 and
                    // pixel (0,1) opaque white; a row longer than the width, or more rows than the
                    // height, makes setPixel throw, and no PNG is written.
                    int alpha =Integer.parseInt(val_str);
                    img_canvas.setPixel(col, row, Color.argb(alpha, 255, 255, 255));
                    col++;
                }
                jReader.endArray();
                row++;
            }
            jReader.endArray();


            File file = new File(destinationPNG);
            // createNewFile returns false for an existing file, which is harmless because
            // FileOutputStream truncates it anyway.
            file.createNewFile();

            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

            // PNG is lossless, so the quality argument is ignored for this format.
            img_canvas.compress(Bitmap.CompressFormat.PNG, 100, byteStream); //100 is the best quality possible

            // Encoding finishes fully in memory before the output stream opens, so a failure here
            // leaves only the empty file made by createNewFile.
            byte[] buffData = byteStream.toByteArray();
            byteStream.flush();
            byteStream.close();
            try (FileOutputStream file_stream = new FileOutputStream(file)) {
                file_stream.write(buffData);

                file_stream.flush();
            }
        } catch (Exception e) {
            Log.d(TAG, "LLJavaImage test Bitmap Exception" + e.toString());
            e.printStackTrace();
        }


        // Only runs when debug is on, and only logs when the written file is missing.
        if(debug) test(destinationPNG);

    }

    private void test(String imgPath){
        File imageFile = new File(imgPath);
        if(debug) Log.d(TAG, "LLJavaImage test file exist : ");
        if (!imageFile.exists()) {
            Log.d(TAG, "LLJavaImage test file not found ");
        }
    }

}
