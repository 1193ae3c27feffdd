package unnamed;

/**
 * 网页地址的公共查询参数.
 */
public class QueryConstants {

    /** 接在 sessionId 之后: 客户端类型 */
    public static final String QUERY_SUFFIX = "&clientType=android";
}
