/* Part of the backend stand-in (see StubServer): the endpoints of the app's Brand jobs (vaccine brands and
 * the stock lots of a clinic): VR_Brand_List, Add/Update/Remove_VR_Brand, VR_Brand_StockList and
 * Add/Update/Remove_VR_Brand_Stock. Brands and lots are kept per account (user_email); the system
 * vaccines come from the seed below and are listed to every account. */
package vacserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BrandEndpoints {
    private BrandEndpoints() {
    }

    static final class Brand {
        int id;
        String name, company, type, country, owner;
        boolean system;
        final List<int[]> vaccines = new ArrayList<>(); // {brand_vacid, vaccine_id}
    }

    static final class Stock {
        int id, brandId;
        String owner, batch, purchase, quantity, expiry, added, notes;
    }

    static void register(StubServer s) {
        final Map<Integer, Brand> brands = new LinkedHashMap<>();
        final Map<Integer, Stock> stocks = new LinkedHashMap<>();
        final int[] next = {1, 1, 1}; // brand id, brand_vacid, stock id

        // seed: system vaccines every account sees (vaccine ids of the app's vaccine table)
        String[][] seed = {
            {"Rotarix", "GSK", "Oral", "India", "7"},
            {"Pentavac", "Serum Institute", "Injection", "India", "5"},
        };
        for (String[] row : seed) {
            Brand b = new Brand();
            b.id = next[0]++;
            b.name = row[0];
            b.company = row[1];
            b.type = row[2];
            b.country = row[3];
            b.owner = "";
            b.system = true;
            for (String v : row[4].split(",")) {
                b.vaccines.add(new int[] {next[1]++, Integer.parseInt(v)});
            }
            brands.put(b.id, b);
        }

        s.page("VR_Brand_List.aspx", r -> {
            String user = r.get("user_email");
            StringBuilder out = new StringBuilder("<VR_Brands><Brand_List><Sucess>True</Sucess></Brand_List>");
            synchronized (brands) {
                for (Brand b : brands.values()) {
                    if (b.system || b.owner.equalsIgnoreCase(user)) {
                        out.append("<brand_details>").append(brandFields(b))
                           .append("<brand_vaccine_details>").append(vaccines(b)).append("</brand_vaccine_details></brand_details>");
                    }
                }
            }
            return out.append("</VR_Brands>").toString();
        });

        s.page("Add_VR_Brand.aspx", r -> {
            String user = r.get("user_email");
            if (user.isEmpty() || r.get("brand_name").trim().isEmpty()) {
                return "<Add_Brand><Sucess>False</Sucess></Add_Brand>";
            }
            Brand b = new Brand();
            synchronized (brands) {
                b.id = next[0]++;
                b.owner = user;
                fill(b, r, next);
                brands.put(b.id, b);
            }
            return "<VR_Brand><Add_Brand><Sucess>True</Sucess>" + brandFields(b) + "</Add_Brand>" + vaccines(b) + "</VR_Brand>";
        });

        s.page("Update_VR_Brand.aspx", r -> {
            Brand b;
            synchronized (brands) {
                b = own(brands, r);
                if (b != null) {
                    b.vaccines.clear();
                    fill(b, r, next);
                }
            }
            if (b == null) {
                return "<Update_Brand><Sucess>False</Sucess></Update_Brand>";
            }
            return "<VR_Brand><Update_Brand><Sucess>True</Sucess>" + brandFields(b) + "</Update_Brand>" + vaccines(b) + "</VR_Brand>";
        });

        s.page("Remove_VR_Brand.aspx", r -> {
            synchronized (brands) {
                Brand b = own(brands, r);
                if (b == null) {
                    return "<Remove_Brand><Sucess>False</Sucess></Remove_Brand>";
                }
                brands.remove(b.id);
                stocks.values().removeIf(st -> st.brandId == b.id);
            }
            return "<Remove_Brand><Sucess>True</Sucess></Remove_Brand>";
        });

        s.page("VR_Brand_StockList.aspx", r -> {
            String user = r.get("user_email");
            StringBuilder out = new StringBuilder("<VR_Stock><Stock_List><Sucess>True</Sucess></Stock_List>");
            synchronized (brands) {
                for (Stock st : stocks.values()) {
                    if (st.owner.equalsIgnoreCase(user)) {
                        out.append("<stock_details>").append(stockFields(st)).append("</stock_details>");
                    }
                }
            }
            return out.append("</VR_Stock>").toString();
        });

        s.page("Add_VR_Brand_Stock.aspx", r -> {
            String user = r.get("user_email");
            Stock st = new Stock();
            synchronized (brands) {
                Brand b = brands.get(number(r.get("brand_id")));
                if (user.isEmpty() || b == null || !(b.system || b.owner.equalsIgnoreCase(user))) {
                    return "<Add_Stock><Sucess>False</Sucess></Add_Stock>";
                }
                st.id = next[2]++;
                st.brandId = b.id;
                st.owner = user;
                st.batch = r.get("batchno");
                st.added = LocalDate.now().toString();
                fill(st, r);
                stocks.put(st.id, st);
            }
            return "<Add_Stock><Sucess>True</Sucess>" + stockFields(st) + "</Add_Stock>";
        });

        s.page("Update_VR_Brand_Stock.aspx", r -> {
            synchronized (brands) {
                Stock st = ownStock(stocks, r);
                if (st == null) {
                    return "<Update_Stock><Sucess>False</Sucess></Update_Stock>";
                }
                fill(st, r);
                return "<Update_Stock><Sucess>True</Sucess>" + stockFields(st) + "</Update_Stock>";
            }
        });

        s.page("Remove_VR_Brand_Stock.aspx", r -> {
            synchronized (brands) {
                Stock st = ownStock(stocks, r);
                if (st == null) {
                    return "<Remove_Stock><Sucess>False</Sucess></Remove_Stock>";
                }
                stocks.remove(st.id);
            }
            return "<Remove_Stock><Sucess>True</Sucess></Remove_Stock>";
        });
    }

    private static void fill(Brand b, StubServer.Request r, int[] next) {
        b.name = r.get("brand_name").trim();
        b.company = r.get("company_name");
        b.type = r.get("vac_type");
        b.country = r.get("brand_country");
        for (String v : r.get("brand_vaccines").split(",")) {
            if (!v.trim().isEmpty()) {
                b.vaccines.add(new int[] {next[1]++, number(v)});
            }
        }
    }

    private static void fill(Stock st, StubServer.Request r) {
        st.purchase = r.get("purchase_date");
        st.quantity = r.get("quantity");
        st.expiry = r.get("expiry_date");
        st.notes = r.get("notes");
    }

    private static Brand own(Map<Integer, Brand> brands, StubServer.Request r) {
        Brand b = brands.get(number(r.get("brand_id")));
        return b != null && !b.system && b.owner.equalsIgnoreCase(r.get("user_email")) ? b : null;
    }

    private static Stock ownStock(Map<Integer, Stock> stocks, StubServer.Request r) {
        Stock st = stocks.get(number(r.get("stock_id")));
        return st != null && st.owner.equalsIgnoreCase(r.get("user_email")) ? st : null;
    }

    private static int number(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String brandFields(Brand b) {
        return tag("brand_id", b.id) + tag("brand_name", b.name) + tag("company_name", b.company) + tag("vac_type", b.type)
            + tag("brand_country", b.country) + tag("userid", b.owner) + tag("system_vaccine", b.system ? "True" : "False");
    }

    private static String vaccines(Brand b) {
        StringBuilder out = new StringBuilder();
        for (int[] v : b.vaccines) {
            out.append("<brand_vaccine>").append(tag("brand_vacid", v[0])).append(tag("vaccine_id", v[1])).append("</brand_vaccine>");
        }
        return out.toString();
    }

    private static String stockFields(Stock st) {
        return tag("stock_id", st.id) + tag("brand_id", st.brandId) + tag("userid", st.owner) + tag("batch_no", st.batch)
            + tag("purchase_date", st.purchase) + tag("quantity", st.quantity) + tag("expiry_date", st.expiry)
            + tag("added_date", st.added) + tag("notes", st.notes);
    }

    static String tag(String name, Object value) {
        String v = String.valueOf(value == null ? "" : value)
            .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + v + "</" + name + ">";
    }
}
