package com.zenvetia.imkitsdk.base;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Wraps one MediaScannerConnection. scanFile and scanFiles only store the request in fields and
 * connect; the scan itself runs once the service reports it is connected.
 */
public class MediaScanner {
      //媒体扫描服务连接
    public MediaScannerConnection connection = null;
    //媒体文件扫描连接客户端
    public MusicSannerClient scanClient = null;
    //需要扫描写入媒体数据入库的路径
    public String path = null;
    //需要扫描写入的多媒体路径数组
    public String [] paths = null;
    //媒体文件mime类型，主要用于媒体数据入库
    public String mimeType = null;
    public MediaScanner(Context context){
        if(scanClient==null){
            //创建媒体文件扫描连接客户端
            scanClient = new MusicSannerClient();
        }
        if(connection==null){
            //实例化扫描服务连接
            connection = new MediaScannerConnection(context, scanClient);
        }
    }
    public void scanFile(String path,String mimeType){
        //初始化一个文件路径
        this.path = path;
        //初始化一个媒体文件的类型
        this.mimeType = mimeType;
        //调用扫描服务连接的连接方法
        connection.connect();
    }
    public void scanFiles(String [] paths,String mimeType){
        this.paths = paths;
        this.mimeType = mimeType;
        connection.connect();
    }
    public void disconnect(){
        connection.disconnect();
    }
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
    //用于媒体文件扫描连接的客户端
    class MusicSannerClient implements MediaScannerConnection.MediaScannerConnectionClient{
        private final AtomicInteger pending = new AtomicInteger();
        /**
         * When both the single path and the array are set, both are scanned with the same
         * mimeType. The fields are then cleared so a later connect does not scan them again.
         */
        @Override
        public void onMediaScannerConnected() {
            //当启动到媒体扫描服务时，媒体扫描客户端启动扫描响应事件
            pending.set((path!=null?1:0)+(paths!=null?paths.length:0));
            if(path!=null){
                //调用MediaScannerConnection对象传递需要扫描的文件路径和多媒体文件类型的参数用于扫描写入媒体数据库
                connection.scanFile(path,mimeType);
            }
            //同样，当需要扫描多个文件时传递文件路径数组参数用于扫描
            if(paths!=null){
                for(String val : paths){
                    connection.scanFile(val,mimeType);
                }
            }
            //每次扫描结束后，将路径和类型重置为null
            path = null;
            mimeType = null;
            paths = null;
        }

        /**
         * The connection is closed once the service reports every requested scan as completed.
         */
        @Override
        public void onScanCompleted(String s, Uri uri) {
            if(pending.decrementAndGet()<=0){
                connection.disconnect();
            }
        }
    }
}
