/*
 * Downloads one image off the main thread and posts the bitmap to its ImageView. After that the
 * thread keeps looping until cancel interrupts it, so each started MyThread needs a cancel call to
 * end.
 */
package com.lanlelin.huojionlineshop.Adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.lanlelin.huojionlineshop.cache.UtilsHttp;

class MyThread extends Thread{
    //定义下载图片的路径
    String img=null;
    ImageView imageView = null;

    public MyThread(String img, ImageView imageView) {
        this.img = img;
        this.imageView=imageView;
    }

    public void run(){
        Bitmap bitmap = UtilsHttp.loadBitmap(img);
        // The ImageView is set on the thread that created it, not on this worker thread.
        imageView.post(() -> imageView.setImageBitmap(bitmap));
        Log.i("sss",String.valueOf(bitmap));

        try{
            while (!currentThread().isInterrupted()){
            }
        }catch (Exception e){
            currentThread().interrupt();
        }
    }
    public void cancel(){
        this.interrupt();
    }
}
