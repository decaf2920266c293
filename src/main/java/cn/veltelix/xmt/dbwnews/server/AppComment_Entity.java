package cn.veltelix.xmt.dbwnews.server;

/**
 * 一条评论（AppNewsServer 的评论列表元素；目前没有解析器填充它）
 */
public class AppComment_Entity {
}
