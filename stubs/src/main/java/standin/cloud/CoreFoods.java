/*
 * Serves the imitated cloud's food-archive routes by editing the Store tables that data exchange
 * sends back (justFoodByShopId for foods, sizeall and tasteall for sizes and methods,
 * foodCategoryEntityList, taste, tasteType and setMealItemList), so each edit reaches the program
 * at its next exchange.
 */
package standin.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import standin.http.Req;
import standin.http.StandInServer;
import standin.http.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static standin.cloud.CoreEndpoints.code;
import static standin.cloud.CoreEndpoints.rc;

/**
 * 替身（不是产品代码）：厂家云端的菜品档案。商户菜品存在数据交换的 justFoodByShopId 表里
 * （id 与 foodId 相同），规格、做法存在 sizeall、tasteall，分类在 foodCategoryEntityList，口味在 taste，套餐的主项在 setMealItemList；
 * 菜品对话框送来的字段名按它自己回显时的对应（foodCode→code、unit→title、scanPrice→weixin …）存下。
 */
class CoreFoods {

    /** 菜品对话框（MerchantFoodUpdateDialog）送的名字 → 数据交换里菜品的名字 */
    private static final String[][] FOOD_FIELDS = {{"foodCode", "code"}, {"foodName", "name"}, {"foodBarCode", "barcode"},
            {"unit", "title"}, {"retailPrice", "retailPrice"}, {"costPrice", "cost"}, {"vipPrice", "vipPrice"},
            {"scanPrice", "weixin"}, {"pushMoney", "deduct"}, {"number", "prepareqty"}, {"peopleNumber", "prepareway"},
            {"picture", "avator"}, {"category", "category"}, {"remark", "remark"}, {"weigh", "isweigh"},
            {"currentPrice", "iscurrentPrices"}, {"discount", "forbiddiscount"}, {"manageInventory", "isManageInventory"},
            {"reserve", "isprepare"}, {"status", "status"}, {"startOrderQty", "startOrderQty"}, {"isHot", "isHot"},
            {"applyRange", "applyRange"}, {"isgroup", "isgroup"}};

    static void register(StandInServer s, Store store) {
        s.route("merchantfood/pcSet/treeFood", r -> treeFood(store, r));
        s.route("merchantfood/pcSet/insertMerchantFood", r -> insertFood(store, r.params()));
        s.route("merchantfood/pcSet/logicDelMerchantFood", r -> {
            JSONObject f = store.first("justFoodByShopId", Store.equal("id", r.p("ids")));
            if (f == null) {
                return rc(false, "菜品不存在", null, null);
            }
            if (r.intP("isDeleted", 0) < 0) {
                // 回收站里彻底删除
                store.delete("justFoodByShopId", Store.equal("id", r.p("ids")));
                store.delete("sizeall", Store.equal("foodId", r.p("ids")));
                store.delete("tasteall", Store.equal("merchantFoodId", r.p("ids")));
            } else {
                f.put("isDeleted", r.intP("isDeleted", 0));
            }
            return rc(true, "操作成功", null, null);
        });
        // 套餐：每个主项一行（foodId 套餐、defaultFoodId 主项、optionalFoodId 可替换的菜），按套餐整组替换
        s.route("merchantfood/pcSet/setMeal/add/*", r -> {
            List<JSONObject> items = CoreEndpoints.rows(r.array());
            items.forEach(i -> store.delete("setMealItemList", Store.equal("foodId", i.get("foodId"))));
            for (JSONObject i : items) {
                store.insert("setMealItemList", "id", i.fluentPut("merchantId", CoreEndpoints.last(r)));
            }
            return code(0, "success", items);
        });
        s.route("merchantfood/pcSet/setMeal/find/*", r -> code(0, "success", setMeal(store, CoreEndpoints.last(r))));
        // 电子餐盘标签：绑在商户菜品上，数据交换随菜品带回（extendBarcode）
        s.route("merchantfood/pcSet/saveExtentBarcode", r -> {
            JSONObject f = store.first("justFoodByShopId", Store.equal("id", r.p("foodId")));
            if (f == null) {
                return code(-1, "菜品不存在", null);
            }
            f.put("extendBarcode", r.p("extentBarcode"));
            return code(0, "success", f);
        });
        s.route("merchantfood/pcSet/getFoodSize", r -> rc(true, "ok", "sizeList", store.find("sizeall", Store.eq("foodId", r.p("foodId")))));
        s.route("merchantfood/pcSet/getFoodTaste", r -> rc(true, "ok", "tasteList", store.find("tasteall", Store.eq("merchantFoodId", r.p("foodId")))));
        s.route("merchantfood/foodNameCodeCheck", r -> {
            String[][] keys = {{"name", "name"}, {"code", "code"}, {"barCode", "barcode"}};
            for (String[] k : keys) {
                if (r.p(k[0]) != null) {
                    JSONObject f = store.first("justFoodByShopId", Store.eq("merchantId", r.p("merchantId")).and(Store.eq(k[1], r.p(k[0]))));
                    if (f != null) {
                        return rc(false, f.getString("name"), null, null).fluentPut("returnCode", "fal");
                    }
                }
            }
            return rc(true, "ok", null, null);
        });
        s.route("vipcnEmployeeOrder/getMaxCode", r -> {
            int max = 0;
            for (JSONObject f : store.find("justFoodByShopId", Store.eq("merchantId", r.p("merchantId")))) {
                try {
                    max = Math.max(max, Integer.parseInt(f.getString("code")));
                } catch (NumberFormatException e) {
                    // 非数字编码不算
                }
            }
            return rc(true, null, null, null).fluentPut("returnMessage", String.valueOf(max + 1));
        });
        // 菜品新增后程序只取菜品这几张表（FoodServiceImpl.insertFood）
        s.route("date/getFoodDate", r -> {
            JSONObject out = new JSONObject(true);
            for (String k : new String[]{"justFoodByShopId", "sizeall", "tasteall", "setMealItemList"}) {
                out.put(k, store.find(k, CoreEndpoints.of(r.p("merchantId"), null).and(notDeleted())));
            }
            return out;
        });
        categories(s, store);
        shopFoods(s, store);
        tastes(s, store);
    }

    static Predicate<JSONObject> notDeleted() {
        return f -> f.getIntValue("isDeleted") == 0;
    }

    /** 套餐的各主项：defaultFoodId 和 optionalFood（可替换的菜，含主项本身：foodId、foodName、retailePrice、foodQty、increasePrice） */
    static List<JSONObject> setMeal(Store store, String foodId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject i : store.find("setMealItemList", Store.eq("foodId", foodId))) {
            JSONObject qty = JSON.parseObject(i.getString("optionalFoodQty"));
            JSONObject price = JSON.parseObject(i.getString("optionalFoodIncreasePrice"));
            List<JSONObject> optional = new ArrayList<>();
            for (String id : i.getString("optionalFoodId").split(",")) {
                JSONObject f = store.first("justFoodByShopId", Store.equal("id", id));
                if (f != null) {
                    optional.add(new JSONObject(true).fluentPut("foodId", f.get("id")).fluentPut("foodName", f.get("name"))
                            .fluentPut("retailePrice", f.get("retailPrice")).fluentPut("foodQty", qty == null ? null : qty.get(id))
                            .fluentPut("increasePrice", price == null ? null : price.get(id)));
                }
            }
            out.add(new JSONObject(true).fluentPut("defaultFoodId", i.get("defaultFoodId")).fluentPut("optionalFood", optional));
        }
        return out;
    }

    /** 商户菜品列表：errcode 0，foodList；按大类、小类、是否已删除过滤，分页取 offset/limit */
    static JSONObject treeFood(Store store, Req r) {
        int deleted = r.intP("isDeleted", 0);
        String category = r.p("category");
        String big = r.p("bigCategory");
        List<JSONObject> rows = store.find("justFoodByShopId", Store.eq("merchantId", r.p("merchantId"))
                .and(f -> f.getIntValue("isDeleted") == deleted)
                .and(Store.eq("category", category))
                .and(f -> big == null || big.equals(f.getString("category")) || store.first("foodCategoryEntityList",
                        Store.eq("id", f.get("category")).and(Store.eq("categoryId", big))) != null));
        List<JSONObject> page = Store.page(rows, r.intP("offset", 1), r.intP("limit", 0));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject f : page) {
            list.add(f.clone().fluentPut("foodid", f.get("foodId")));
        }
        JSONObject out = new JSONObject(true);
        out.put("errcode", 0);
        out.put("foodList", list);
        out.put("total", rows.size());
        return out;
    }

    /** 新增或编辑商户菜品（含规格 sizeFood、做法 tasteFood） */
    static JSONObject insertFood(Store store, JSONObject in) {
        JSONObject f = new JSONObject(true);
        f.put("merchantId", in.get("merchantId"));
        for (String[] k : FOOD_FIELDS) {
            if (in.containsKey(k[0])) {
                f.put(k[1], in.get(k[0]));
            }
        }
        if (in.get("foodId") != null) {
            f.put("id", in.get("foodId"));
        } else if (store.first("justFoodByShopId", Store.eq("merchantId", in.get("merchantId")).and(Store.eq("code", f.get("code")))) != null) {
            return rc(false, "编码已存在", null, null);
        }
        f.put("isDeleted", 0);
        JSONObject kept = store.upsert("justFoodByShopId", "id", f);
        kept.put("foodId", kept.get("id"));
        store.delete("sizeall", Store.eq("foodId", kept.get("id")));
        for (JSONObject size : CoreEndpoints.rows(in.getJSONArray("sizeFood"))) {
            size.put("foodId", kept.get("id"));
            size.put("merchantId", in.get("merchantId"));
            size.put("cost", size.remove("costPrice"));
            size.put("weixin", size.remove("scanPrice"));
            store.insert("sizeall", "id", size);
        }
        store.delete("tasteall", Store.eq("merchantFoodId", kept.get("id")));
        for (JSONObject taste : CoreEndpoints.rows(in.getJSONArray("tasteFood"))) {
            taste.put("merchantFoodId", kept.get("id"));
            taste.put("merchantId", in.get("merchantId"));
            store.insert("tasteall", "id", taste);
        }
        return rc(true, "ok", "data", kept);
    }

    /** 菜品分类（大类 categoryId 为 1 … 见 FoodCategoryInsertDialog）、排序、适用范围 */
    static void categories(StandInServer s, Store store) {
        s.route("merchantfood/pcSet/insertFoodCategory", r -> {
            JSONObject c = r.params();
            boolean newBig = c.get("id") == null && "1".equals(String.valueOf(c.get("categoryId")));
            JSONObject kept = store.upsert("foodCategoryEntityList", "id", c);
            // 新的大类另带一个同名的默认小类：回复里 categoryId 是大类，foodCategory 是这个小类（调用方两行都存）
            JSONObject sub = !newBig ? kept : store.insert("foodCategoryEntityList", "id", new JSONObject(true)
                    .fluentPut("merchantId", c.get("merchantId")).fluentPut("categoryId", kept.get("id")).fluentPut("name", c.get("name")));
            return rc(true, "ok", "categoryId", kept.get("id")).fluentPut("foodCategory", sub);
        });
        s.route("merchantfood/pcSet/deleteFoodCategory", r -> {
            Object id = r.params().get("id");
            if (store.first("justFoodByShopId", Store.eq("category", id).and(notDeleted())) != null) {
                return rc(false, "该分类下还有菜品", null, null);
            }
            int n = store.delete("foodCategoryEntityList", Store.equal("id", id));
            return rc(n > 0, n > 0 ? "删除成功" : "分类不存在", null, null);
        });
        s.route("yun/categoryRank", r -> {
            String[] ids = String.valueOf(r.p("ids")).split(",");
            for (int i = 0; i < ids.length; i++) {
                JSONObject c = store.first("foodCategoryEntityList", Store.equal("id", ids[i]));
                if (c != null) {
                    c.put("categoryRank", i + 1);
                }
            }
            return rc(true, "ok", null, null);
        });
        s.route("merchantfood/setFoodCategoryRange", r -> {
            JSONObject c = store.first("foodCategoryEntityList", Store.equal("id", r.p("id")));
            if (c == null) {
                return rc(false, "分类不存在", null, null);
            }
            c.putAll(r.params());
            for (JSONObject f : store.find("justFoodByShopId", Store.eq("category", r.p("id")))) {
                f.put("applyRange", r.p("applyRange"));
            }
            return rc(true, "ok", null, null);
        });
    }

    /** 门店菜品（编辑、显示与否）、沽清 */
    static void shopFoods(StandInServer s, Store store) {
        s.route("yun/editfood", r -> {
            JSONObject in = r.params();
            JSONObject f = store.first("justFoodByShopId", Store.equal("id", in.get("id")));
            if (f == null) {
                return "error";
            }
            for (String k : in.keySet()) {
                if (in.get(k) != null && !(in.get(k) instanceof JSONArray)) {
                    f.put(k, in.get(k));
                }
            }
            for (JSONObject size : CoreEndpoints.rows(in.getJSONArray("shopfoodSizeEntities"))) {
                store.upsert("sizeall", "id", size);
            }
            for (JSONObject taste : CoreEndpoints.rows(in.getJSONArray("shopFoodTasteEntities"))) {
                store.upsert("tasteall", "id", taste);
            }
            return "success";
        });
        s.route("shopfood/update", r -> {
            int n = 0;
            for (String id : String.valueOf(r.p("ids")).split(",")) {
                JSONObject f = store.first("justFoodByShopId", Store.equal("id", id));
                if (f != null) {
                    f.put("status", r.intP("status", 0));
                    n++;
                }
            }
            return rc(n > 0, String.valueOf(n), null, null).fluentPut("returnMessage", n > 0 ? "success" : "error");
        });
        s.route("shopfood/updateFoodSurplus", r -> {
            int n = 0;
            for (String id : r.params().keySet()) {
                JSONObject f = store.first("justFoodByShopId", Store.equal("id", id));
                if (f != null) {
                    f.put("surplus", r.params().get(id));
                    n++;
                }
            }
            return rc(true, "ok", "count", n);
        });
    }

    /** 口味与口味分类 */
    static void tastes(StandInServer s, Store store) {
        s.route("taste/pcSet/editTaste", r -> rc(true, "ok", "taste", store.upsert("taste", "id", r.params())));
        s.route("taste/pcSet/selectTaste", r -> {
            JSONObject p = r.params();
            JSONObject q = p.getJSONObject("params");
            List<JSONObject> rows = store.find("taste", Store.eq("merchantId", q == null ? null : q.get("merchantId"))
                    .and(t -> t.getIntValue("deleted") == 0));
            int size = p.getIntValue("pageSize") > 0 ? p.getIntValue("pageSize") : 10;
            return rc(true, "ok", "list", Store.page(rows, Math.max(1, p.getIntValue("curPage")), size)).fluentPut("count", rows.size());
        });
        s.route("taste/pcSet/deleteTaste", r -> {
            int n = 0;
            for (Object id : r.params().getJSONArray("ids")) {
                n += store.delete("taste", Store.equal("id", id));
            }
            return rc(n > 0, n > 0 ? "删除成功" : "口味不存在", null, null);
        });
        s.route("taste/pcSet/type/batch/update/*", r -> {
            for (JSONObject t : CoreEndpoints.rows(r.array())) {
                t.put("merchantId", CoreEndpoints.last(r));
                store.upsert("tasteType", "id", t);
            }
            return code(0, "success", store.find("tasteType", Store.eq("merchantId", CoreEndpoints.last(r))));
        });
        s.route("merchantfood/pcSet/batchFoodTaste", r -> {
            List<JSONObject> added = new ArrayList<>();
            for (String foodId : String.valueOf(r.p("foodIds")).split(",")) {
                JSONObject f = store.first("justFoodByShopId", Store.equal("id", foodId));
                for (String tasteId : String.valueOf(r.p("tasteIds")).split(",")) {
                    JSONObject t = store.first("taste", Store.eq("id", tasteId));
                    if (f == null || t == null) {
                        continue;
                    }
                    JSONObject row = new JSONObject(true);
                    row.put("merchantId", r.p("merchantId"));
                    row.put("shopid", f.get("shopId"));
                    row.put("merchantFoodId", f.get("id"));
                    row.put("name", t.get("title"));
                    row.put("price", t.get("costFee"));
                    row.put("type", t.get("type"));
                    added.add(store.insert("tasteall", "id", row));
                }
            }
            return code(0, "success", added);
        });
    }
}
