/*
 * Builds a grid collage from image files. The first file fixes the tile size, and every later
 * image is scaled to that size. mergeImages frames each tile with drawImageBorder and places tiles
 * left to right, starting a new row after wrapCount tiles. It draws the title and author centred
 * over the first tile. It returns null for an empty list or when the first file cannot be decoded.
 */
package com.zendatia.app.common.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;

public class BitmapUtil {
    public static Bitmap mergeImages(
            ArrayList<String> imageFiles  //文件列表
            ,int bgColor  //合成图片的背景色
            ,int wrapCount //合成图片每行个数
            ,int padding //合成图片与边界间距
            ,int space //图片之间间距
            ,int borderSize //单个图片外边框宽度
            ,int borderColor //单个图片外边框颜色
            ,String title //专题标题
            ,String author //作者名
    ){
        Bitmap retBitmap = null;
        int imageCount = imageFiles.size();
        if (imageCount > 0){
            Bitmap baseBmp = BitmapFactory.decodeFile(imageFiles.get(0));
            if(baseBmp == null){
                return retBitmap;
            }

            //初始图片信息
            int singleWidth = baseBmp.getWidth();
            int singleHeight = baseBmp.getHeight();

            // Rows round up, so 7 images with wrapCount 3 give ceil(7/3.0) = 3 rows.
            int rowCount = (int)Math.ceil((double)imageCount/wrapCount);
            // Each tile is singleWidth wide plus a border on both sides. Example: padding 10,
            // width 100, wrapCount 3, space 5 and border 2 give 20 + 300 + 10 + 12 = 342.
            int newWidth = padding*2 + singleWidth*wrapCount + space*(wrapCount-1) + 2*borderSize*wrapCount;  //宽度
            int newHeight = padding*2 + singleHeight*rowCount + space*(rowCount-1) + 2*borderSize*rowCount;   //高度

            // ARGB_4444 stores 16 bits per pixel, which halves memory compared with ARGB_8888 but
            // lowers colour depth.
            retBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_4444);
            Canvas cv = new Canvas(retBitmap);
            cv.drawColor(bgColor);//背景底色填充

            Bitmap bmp;
            Paint paint = new Paint();
            int left, top;
            left = top = padding;

            int currentWrapCount = 0;
            for (int i=0; i<imageCount; i++){
                bmp = BitmapFactory.decodeFile(imageFiles.get(i));
                // A file that fails to decode is skipped without moving the position, so later
                // tiles fill its cell and the last cells stay background colour.
                if(bmp == null){
                    continue;
                }
                // The first image keeps its own size because it defines singleWidth and
                // singleHeight.
                if (i > 0){
                    bmp = Bitmap.createScaledBitmap(bmp, singleWidth, singleHeight, true); //缩放
                }
                bmp = drawImageBorder(bmp, borderSize, borderColor); //绘制图片外边框
                cv.drawBitmap(bmp, left, top, paint);  //左上角位置

                //首张图上覆盖专题标题与作者名
                if (i == 0){
                    //专题标题
                    Paint paintTitle = new Paint();
                    // Text sizes are fixed pixel values and do not scale with the tile size.
                    paintTitle.setTextSize(50); //字体大小
                    paintTitle.setColor(Color.WHITE); //采用白色
                    Typeface titleTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                    paintTitle.setTypeface(titleTypeface); //粗体
                    paintTitle.setTextAlign(Paint.Align.CENTER);
                    Paint.FontMetricsInt fontMetricsTitle = paintTitle.getFontMetricsInt();

                    //作者名
                    Paint paintAuthor = new Paint();
                    paintAuthor.setTextSize(30); //字体大小
                    paintAuthor.setColor(Color.WHITE); //采用白色
                    paintAuthor.setTypeface(Typeface.DEFAULT); //默认字体
                    paintAuthor.setTextAlign(Paint.Align.CENTER);
                    Paint.FontMetricsInt fontMetricsAuthor = paintAuthor.getFontMetricsInt();

                    int titleHeight = (int)Math.ceil(fontMetricsTitle.descent-fontMetricsTitle.ascent);
                    int authorHeight = (int)Math.ceil(fontMetricsAuthor.descent-fontMetricsAuthor.ascent);
                    // mmm is the space left in the tile after both text lines and a 50px gap, and
                    // half of it becomes the top margin. Example: height 400, title 60 and author
                    // 36 give mmm 254, mm 127, title baseline 187 and author baseline 273.
                    int mmm = singleHeight-titleHeight-authorHeight-50;
                    int mm = (int)(mmm*0.5);
                    int baseline0 = mm+titleHeight;
                    int baseline1 = mm+titleHeight+authorHeight+50;
                    // drawText takes a baseline y. x is half the cell width measured from the
                    // tile's inner edge.
                    cv.drawText(title,(float)(left+borderSize+singleWidth*0.5),top+borderSize+baseline0,paintTitle);
                    cv.drawText(author,(float)(left+borderSize+singleWidth*0.5),top+borderSize+baseline1,paintAuthor);
                }

                currentWrapCount++;
                // After wrapCount tiles, left returns to padding and top moves down by one
                // bordered tile height plus space.
                if (currentWrapCount < wrapCount){
                    left += bmp.getWidth()+space;
                }
                else{
                    currentWrapCount = 0;
                    left = padding;
                    top += bmp.getHeight()+space;
                }
            }
        }

        return retBitmap;
    }


    /**
     * 为给定图片绘制外边框
     */
    public static Bitmap drawImageBorder(Bitmap src,int borderSize,int borderColor){
        // The border is added on every side, so a 100x80 source with border 2 becomes 104x84.
        int newW = src.getWidth()+2*borderSize;
        int newH = src.getHeight()+2*borderSize;

        // The whole bitmap is filled with the border colour, then src is drawn inset by
        // borderSize, so only a ring of that width stays visible.
        Bitmap retBitmap = Bitmap.createBitmap(newW, newH, Bitmap.Config.ARGB_4444);
        Canvas cv = new Canvas(retBitmap);
        cv.drawColor(borderColor);//边框颜色填充

        Paint paint = new Paint();
        cv.drawBitmap(src, borderSize, borderSize, paint);  //左上角位置

        return retBitmap;
    }
}
