/*
 * Adds automatic total counts to paged MyBatis queries. For each Executor.query call, it looks for
 * a Pages object, either as the parameter itself or as a value in the parameter map. If the
 * statement is a SELECT whose SQL ends in LIMIT ? OFFSET ?, it first runs a COUNT over the same
 * SQL with that tail cut off, stores the total on the Pages object, and then lets the original
 * query run unchanged. The count uses the executor's own connection and the original parameter
 * bindings, minus the last two.
 */
package com.nortania.acumen.mybatisfactory;

import com.nortania.acumen.common.Pages;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.scripting.defaults.DefaultParameterHandler;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;

/**
 * 分页插件：参数为 Pages（或参数 Map 中含 Pages）且 SQL 以 LIMIT ? OFFSET ? 结尾的查询，
 * 先按同一条 SQL（去掉 LIMIT/OFFSET）统计总条数，写入 pages.setTotalCount，再执行分页查询。
 */
@Intercepts(@Signature(type = Executor.class, method = "query",
        args = {MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class}))
public class PagesInterceptor implements Interceptor {

    /** 语句末尾的 LIMIT ? OFFSET ? */
    private static final Pattern LIMIT_OFFSET = Pattern.compile("\\s+LIMIT\\s+\\?\\s+OFFSET\\s+\\?\\s*;?\\s*$",
            Pattern.CASE_INSENSITIVE);

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        MappedStatement ms = (MappedStatement) invocation.getArgs()[0];
        Object parameter = invocation.getArgs()[1];
        Pages<?> pages = findPages(parameter);
        // Both cheap checks run before building the BoundSql, so calls that are not paged, or are
        // not a SELECT, skip the extra work.
        if (pages != null && ms.getSqlCommandType() == SqlCommandType.SELECT) {
            BoundSql boundSql = ms.getBoundSql(parameter);
            Matcher m = LIMIT_OFFSET.matcher(boundSql.getSql());
            // A paged query whose SQL lacks the trailing LIMIT ? OFFSET ? still runs, but its
            // total count is left as it was.
            if (m.find()) {
                pages.setTotalCount(count((Executor) invocation.getTarget(), ms, boundSql, m.start()));
            }
        }
        // The original query always proceeds, whether or not a count was taken.
        return invocation.proceed();
    }

    /** SELECT COUNT(*) FROM (原 SQL 去掉 LIMIT/OFFSET)，参数同原语句（去掉最后两个） */
    private int count(Executor executor, MappedStatement ms, BoundSql boundSql, int end) throws Exception {
        // m.start() is the whitespace just before LIMIT. So "SELECT * FROM t WHERE a = ? LIMIT ?
        // OFFSET ?" becomes "SELECT COUNT(*) FROM (SELECT * FROM t WHERE a = ?)".
        String countSql = "SELECT COUNT(*) FROM (" + boundSql.getSql().substring(0, end) + ")";
        List<ParameterMapping> mappings = boundSql.getParameterMappings();
        // The regex guarantees that the text ends with two ? placeholders, so the last two
        // mappings are the LIMIT and OFFSET bindings, and dropping them leaves exactly the
        // placeholders in the count SQL.
        BoundSql countBoundSql = new BoundSql(ms.getConfiguration(), countSql,
                mappings.subList(0, mappings.size() - 2), boundSql.getParameterObject());
        // foreach 等生成的附加参数
        for (Map.Entry<String, Object> e : boundSql.getAdditionalParameters().entrySet()) {
            countBoundSql.setAdditionalParameter(e.getKey(), e.getValue());
        }
        // 与分页查询使用同一连接（同一事务），连接由执行器管理，这里不关闭
        Connection connection = executor.getTransaction().getConnection();
        try (PreparedStatement ps = connection.prepareStatement(countSql)) {
            // The count statement is bound through countBoundSql, so the trimmed mapping list and
            // the copied additional parameters are what get set.
            new DefaultParameterHandler(ms, boundSql.getParameterObject(), countBoundSql).setParameters(ps);
            try (ResultSet rs = ps.executeQuery()) {
                // An empty result set yields 0.
                return rs.next() ? rs.getInt(1) : 0;
            }
        }
    }

    /** 参数本身为 Pages，或 MyBatis 参数 Map 中的某个值为 Pages */
    private static Pages<?> findPages(Object parameter) {
        if (parameter instanceof Pages) {
            return (Pages<?>) parameter;
        }
        if (parameter instanceof Map) {
            // Returns the first Pages value in the map's iteration order. If several values are
            // Pages, which one wins depends on the map.
            for (Object value : ((Map<?, ?>) parameter).values()) {
                if (value instanceof Pages) {
                    return (Pages<?>) value;
                }
            }
        }
        return null;
    }
}
