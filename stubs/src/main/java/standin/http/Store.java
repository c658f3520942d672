package standin.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

/**
 * 替身保存收到的记录的地方（不是产品代码）：内存里按名字分的记录表，每条记录是一个 JSONObject。
 * 可以从一个 JSON 文件 {表名: [记录, ...]} 起步。所有方法同步，几个替身线程共用一份。
 */
public class Store {

    private final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong(100000);

    /** 读入 {表名: [记录...]}；文件不存在时什么都不做 */
    public synchronized Store load(File file) throws IOException {
        if (file != null && file.isFile()) {
            JSONObject all = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (String name : all.keySet()) {
                JSONArray rows = all.getJSONArray(name);
                for (int i = 0; i < rows.size(); i++) {
                    table(name).add(rows.getJSONObject(i));
                }
            }
        }
        return this;
    }

    private List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** 新的编号（数字，从 100001 起） */
    public long nextId() {
        return ids.incrementAndGet();
    }

    /** 加一条记录；idKey 不为空且记录里没有这个键时给它一个新编号。返回这条记录 */
    public synchronized JSONObject insert(String name, String idKey, JSONObject row) {
        if (idKey != null && (row.get(idKey) == null || "".equals(row.get(idKey)))) {
            row.put(idKey, nextId());
        }
        table(name).add(row);
        return row;
    }

    /** 按 idKey 找到同编号的记录就合并进去（只改送来的键），找不到就加一条。返回存着的记录 */
    public synchronized JSONObject upsert(String name, String idKey, JSONObject row) {
        Object id = row.get(idKey);
        if (id != null) {
            for (JSONObject r : table(name)) {
                if (String.valueOf(id).equals(String.valueOf(r.get(idKey)))) {
                    r.putAll(row);
                    return r;
                }
            }
        }
        return insert(name, idKey, row);
    }

    /** 符合条件的记录（副本列表，记录本身是同一份） */
    public synchronized List<JSONObject> find(String name, Predicate<JSONObject> filter) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : table(name)) {
            if (filter == null || filter.test(r)) {
                out.add(r);
            }
        }
        return out;
    }

    /** 第一条符合条件的记录，没有时为 null */
    public synchronized JSONObject first(String name, Predicate<JSONObject> filter) {
        for (JSONObject r : table(name)) {
            if (filter == null || filter.test(r)) {
                return r;
            }
        }
        return null;
    }

    /** 删掉符合条件的记录，返回删掉几条 */
    public synchronized int delete(String name, Predicate<JSONObject> filter) {
        int before = table(name).size();
        table(name).removeIf(filter);
        return before - table(name).size();
    }

    /** 字段相等的条件；value 为 null 或空串时不过滤 */
    public static Predicate<JSONObject> eq(String key, Object value) {
        if (value == null || "".equals(value)) {
            return r -> true;
        }
        return r -> String.valueOf(value).equals(String.valueOf(r.get(key)));
    }

    /** 按编号找记录用的相等条件；value 为 null 或空串时不匹配任何记录 */
    public static Predicate<JSONObject> equal(String key, Object value) {
        if (value == null || "".equals(value)) {
            return r -> false;
        }
        return eq(key, value);
    }

    /** 从 1 起的第 pageNo 页；pageNo 或 pageSize 不大于 0 时整表 */
    public static <T> List<T> page(List<T> rows, int pageNo, int pageSize) {
        if (pageNo <= 0 || pageSize <= 0) {
            return rows;
        }
        int from = Math.min(rows.size(), (pageNo - 1) * pageSize);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }
}
