package com.ts.rainstorm.server;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Contract for file, preferences, network and image helpers.
 */
public interface ZhangZhen_ {

    /**
     * Receives the parsed result of getJson_ONE, which delivers its data only through this
     * callback.
     */
    interface JsonCallback {
        // 接口类抽象方法
        public abstract void getJSON(JSONObject jsonobject);
    }

    /**
     * 下载图片并解码
     *
     * @param Url 地址
     * @return 缩略图bitmap
     */
    public Bitmap getHttpBitmap(final String Url);

    /**
     * 外部存储->txt文件里面字符串的读取
     * <p>
     * 注意事项：  1.用到的权限 <uses-permission
     * android:name="android.permission.MOUNT_UNMOUNT_FILESYSTEMS" />
     * <p>
     * 2.文件操作条件类, android.os.Environment
     *
     * @param path 读取的路径与文件名 如：Environment.getExternalStorageDirectory()+"/text.txt"
     */
    public String outputfile(String path);

    /**
     * 把字符串写入文件（覆盖）
     *
     * @param content 写入的内容
     * @param path    文件的完整路径
     */
    public void inputfile(String content, String path);

    /**
     * 复制assets下面的文件
     *
     * @param context      Activity.this
     * @param nameString   asset下面文件名称
     * @param file_newPath asset下面文件复制粘贴的路径<br>如:<br>String file_sdcard =
     *                     Environment.getExternalStorageDirectory() + fs +
     *                     "Bao"+"/p2p";<br>String user_photo =
     *                     file_sdcard+"/caches/usr_photo.png";    复制粘贴的路径
     */
    public void copyAssetsFile(Context context, String nameString,
                               String file_newPath);

    /**
     * 创建文件夹
     *
     * @param path 在sdcard上创建一个sys文件夹
     *             <p>
     *             <br>调用user_photo =
     *             Environment.getExternalStorageDirectory()+"/sys";
     */
    public void createfile(String path);

    /**
     * 判断文件夹是否存在
     *
     * @param strFile 路径 比如\"/sdcart/zz\"
     */
    public boolean estfile(String strFile);

    /**
     * 删除文件夹
     *
     * @param path 路径 比如\"/sdcart/zz\"
     */
    public void deletefile(String path);

    /**
     * 判断某字符串是否同时包含后面给定的多个字符或是字符串
     *
     * @param str 目标字符串
     * @param s   要在str中查找的字符或字符串
     * @return 是则true 否则false
     */
    public boolean containsAny(String str, String s);

    /**
     * 获取手机sharedPreferences值集的文件
     *
     * @param context 上下文
     * @param name    sharedPreferences文件名称
     * @param index   值的序号，即 setSharedPreferencesEditor 存入时在 modeValues 里的位置
     * @return value值
     */
    public String getSharedPreferences(Context context, String name, int index);

    /**
     * 更新sharedPreferences文件夹里面的值集
     *
     * @param context    上下文
     * @param name       sharedPreferences文件名称
     * @param modeValues 模式值集
     *                   <p>
     *                   存放内容：[文件夹,模式,...]<br>
     *                   modeValues.add([0]文件夹名称);<br>
     *                   modeValues.add([1]变量1);<br>
     *                   modeValues.add([2]变量2);<br>
     *                   modeValues.add([3]变量3);<br>
     *                   等等依照顺序排列...<br>
     *                   </P> <br>
     *                   如下：<br>
     *                   1.添加模式key，详见保存键string.xml
     *                   modeValues.add("isFirstNvigation");<br>
     *                   2.添加模式的值
     *                   modeValues.add("true");
     * @return
     */
    public boolean setSharedPreferencesEditor(Context context, String name,
                                              List<String> modeValues);

    /**
     * Parses the json text and hands the JSONObject to myCallback.getJSON.
     */
    public void getJson_ONE(final String json, final JsonCallback myCallback)
            throws Exception;

    /**
     * post请求
     *
     * @param url         URL连接地址
     * @param paramsArray 拼装的key=value&key=value键值对参数
     * @return 返回收接受到的json流
     */
    public String executeHttpPost(final String url,
                                  final String[] paramsArray) throws Exception;

    /**
     * 记录这一个函数的真正运行时间
     * <p>
     * long startTs = System.currentTimeMillis(); // 开始时间 <br> functionName();<br>
     * long endTs = System.currentTimeMillis(); // 结束时间 <br>
     * System.out.println("耗时：" + (endTs - startTs) + " ms");
     *
     * @return
     */
    public long time_sj();

    /**
     * 删除所保存的sharedPreferences文件夹里面的值集
     *
     * @param context 上下文
     * @param name    sharedPreferences文件名称
     */
    public void deleteSharedPreferences(Context context, String name);

    /**
     * 用于请求网络——get方法
     *
     * @param strUrl
     * @return 返回json流
     */
    public String executeHttpGET(final String strUrl) throws Exception;

    /**
     * Returns the text of the about element of the given XML.
     */
    public String getAbout_text(final String xml) throws Exception;

    /**
     * 获取APN_TYPE？1：cmwap ：2:cmnet :3:ctwap:4:ctnet
     */
    public int getAPNType(Context context);

    /**
     * 判断是2G/3G网络//
     * <p>
     * 此回调用于判断返回类型 <br>
     * 一般的返回类型： YD 991: cmwap :<br>
     * 992: cmnet :<br>
     * 993: ctwap:<br>
     * 994: ctnet
     */
    public boolean pd2G(Context context);

    /**
     * Builds the device id: "a", a source tag (andid, imei, wifi, sn or uuid) and the first usable
     * of the Android id, IMEI, Wi-Fi MAC address, SIM serial number or a random UUID without its
     * hyphens; colons are left out.
     */
    public String androidIdentityCard(Context context) throws Exception;

    /**
     * 屏幕的宽和高（像素）：{宽, 高}
     */
    public int[] get_width_height_zz(final Context context);

    /*
     * 利用thumbnails所以加载出来的图片不是很清晰，如果对图片要求不敏感但要求加载速度比较高则可采用这个方法，
     * 该方法会在缓存中创建文件。<br> 第一个参数：view 用于显示图片内容 <br> 第二个参数：width
     * 指定图片的宽度，单位px<br> 第三个参数：height 指定图片的高度，单位px<br>
     * 第四个参数：isKeepRatio 是否按原图比例等比例变换
     * ，如果为true，根据width和height中较小的值做为返回图片的宽度和高度
     */
    public void suoluetu(Context ctxContext, ImageView view, int width,
                         int height, boolean isKeepRatio, int maxid_id_pic, String path);

    /**
     * Downloads the image at url into cacheDir, named by the MD5 of url, unless it is there, and
     * returns its Uri; refresh "1" downloads it again.
     */
    public Uri getImage(String url, File cacheDir, String refresh) throws Exception;

    /**
     * Returns the text of the result element of the given XML.
     */
    public String plJg(String xml) throws Exception;

    /**
     * 调用WebService
     *
     * @param nameSpace
     * @param endPoint
     * @param methodName
     * @param version
     * @return
     * @throws Exception
     */
    public Object getWsdlObject(String nameSpace, String endPoint, String methodName,
                                int version) throws Exception;

    /**
     * 删除指定文件夹下所有文件
     *
     * @param filePath
     *            文件夹完整绝对路径
     */
    public boolean DeleteDicAllFiles(String filePath);

    /**
     * 删除指定文件夹
     *
     * @param filePath
     *            文件夹完整绝对路径
     */
    public boolean DeleteFolder(String filePath);

    /**
     * HTTP暴力请求ByPOST
     * GET，HEAD，OPTIONS，POST，PUT，DELETE，TRACE，CONNECT
     * @param url
     * @param title
     * @param summary
     * @return
     */
    String postURL(final String url, final String title,
                            final String summary) ;

    /**
     * Posts uid and jianyi (a suggestion) and returns the text of the reply's result element.
     */
    String postURLyj(final String url, final String uid,
                               final String suggestion) ;

    /**
     * Sends nothing and returns cookie unchanged.
     */
    String sendPostRequest(final Context context, Map params,
                              final String url, final String cookie) ;

}
