package cn.veltelix.xmt.dbwnews.pic;

/**
 * 图集图片的异步加载器。PicImageGalleryAdapter 只把它当字段类型，没有创建也没有调用，所以没有成员。
 */
public class PicAsyncBitmapLoader {
}
