/*
 * Holds the push service permission name as a string constant.
 */
package cn.veltelix.xmt.dbwnews;

public final class Manifest {
    public static final class permission {
        public static final String dbwnews="getui.permission.GetuiService.cn.dbw.xmt.dbwnews"; // 个推权限
    }
}
