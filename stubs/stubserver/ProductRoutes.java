package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend calls of products (part of the backend stand-in, see BackendServer): the product
 * home's slides and category tiles, categories and sub-categories, brands, product lists by
 * category, sub-category, brand, deal or reward, the featured list page by page, and a product's
 * details with the member's favourite, rating and feedback. Category ids 0 and 401 to 404 stand
 * for all products, products with deals, with rewards, the member's favourites and new products.
 */
final class ProductRoutes {
    private ProductRoutes() {
    }

    static void register(final BackendServer server) {
        server.route("products/home", request -> home(server, request));
        server.route("products/categories", request -> categories(server, request));
        server.route("products/subcategories", request -> subCategories(server, request));
        server.route("products/category-subcategories", request -> subCategories(server, request));
        server.route("products/brands", request -> brands(server, request));
        server.route("products/by-category", request -> byCategory(server, request));
        server.route("products/by-subcategory", request -> byCategory(server, request));
        server.route("products/list", request -> featured(server, request));
        server.route("products/featured", request -> featured(server, request));
        server.route("products/by-brand", request -> byMember(server, request, "BrandId", "BrandId"));
        server.route("products/by-deal", request -> byMember(server, request, "DealIds", "DealId"));
        server.route("products/by-reward", request -> byMember(server, request, "RewardIds", "RewardId"));
        server.route("products/details", request -> details(server, request));
    }

    /** The pager's slides, each opening its product, and the home video. */
    private static JsonObject home(BackendServer server, JsonObject request) {
        JsonObject home = server.data.getAsJsonObject("ProductHome");
        JsonArray slides = new JsonArray();
        for (JsonElement element : home.getAsJsonArray("Slides")) {
            JsonObject slide = element.getAsJsonObject();
            JsonObject product = server.find("Products", "ProductId", BackendServer.text(slide, "ProductId"));
            JsonObject item = new JsonObject();
            item.addProperty("ImageUrl", server.imageUrl(BackendServer.text(slide, "Image"), request));
            item.addProperty("InfoText", BackendServer.text(slide, "InfoText"));
            item.addProperty("ProductId", BackendServer.text(slide, "ProductId"));
            item.addProperty("IsNew", product != null && product.get("IsNew").getAsBoolean());
            slides.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("ProductImageList", slides);
        String video = BackendServer.text(home, "VideoUniqueId");
        answer.addProperty("VideoUniqueId", video);
        answer.addProperty("VideoUrl", video.isEmpty() ? "" : server.expand("{host}/video/") + video);
        return answer;
    }

    /**
     * Top categories with their product counts: for "HOME" also the tiles marked Home (all,
     * deals, rewards, favourites, new); with a place only those it sells.
     */
    private static JsonObject categories(BackendServer server, JsonObject request) {
        boolean home = BackendServer.text(request, "DisplayType").equalsIgnoreCase("HOME");
        String placeId = BackendServer.text(request, "PlaceId");
        JsonArray categories = new JsonArray();
        for (JsonElement element : server.array("ProductCategories")) {
            JsonObject category = element.getAsJsonObject();
            boolean homeTile = category.has("Home") && category.get("Home").getAsBoolean();
            if (!BackendServer.text(category, "ParentId").isEmpty() || (homeTile && !home)) {
                continue;
            }
            int count = homeTile ? 0 : products(server, request, BackendServer.text(category, "CategoryId")).size();
            if (homeTile || placeId.isEmpty() || count > 0) {
                categories.add(category(server, request, category, count));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("Categories", categories);
        return answer;
    }

    /** The sub-categories of CategoryId (at PlaceId when given), under their parent's name. */
    private static JsonObject subCategories(BackendServer server, JsonObject request) {
        String parentId = BackendServer.text(request, "CategoryId");
        JsonObject parent = server.find("ProductCategories", "CategoryId", parentId);
        if (parent == null) {
            return BackendServer.error("ERR-001", "No such product category.");
        }
        JsonArray children = new JsonArray();
        for (JsonElement element : server.array("ProductCategories")) {
            JsonObject category = element.getAsJsonObject();
            if (BackendServer.text(category, "ParentId").equals(parentId)) {
                int count = products(server, request, BackendServer.text(category, "CategoryId")).size();
                if (count > 0 || BackendServer.text(request, "PlaceId").isEmpty()) {
                    children.add(category(server, request, category, count));
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("SubCategory", children);
        answer.addProperty("MasterCategory", BackendServer.text(parent, "CategoryName"));
        return answer;
    }

    private static JsonObject category(BackendServer server, JsonObject request, JsonObject category, int count) {
        String id = BackendServer.text(category, "CategoryId");
        boolean hasChildren = server.find("ProductCategories", "ParentId", id) != null;
        JsonObject item = new JsonObject();
        item.addProperty("CategoryId", id);
        item.addProperty("CategoryName", BackendServer.text(category, "CategoryName"));
        item.addProperty("ImageUrl", server.imageUrl("product_category_" + id, request));
        item.addProperty("Count", count);
        item.addProperty("SubCategory", Boolean.toString(hasChildren));
        return item;
    }

    /** The brands of the products of CategoryId (any category when none) at PlaceId. */
    private static JsonObject brands(BackendServer server, JsonObject request) {
        String categoryId = BackendServer.text(request, "CategoryId");
        List<String> brandIds = new ArrayList<>();
        for (JsonObject product : products(server, request, categoryId.isEmpty() ? "0" : categoryId)) {
            String brandId = BackendServer.text(product, "BrandId");
            if (!brandId.isEmpty() && !brandIds.contains(brandId)) {
                brandIds.add(brandId);
            }
        }
        JsonArray brands = new JsonArray();
        for (String brandId : brandIds) {
            JsonObject brand = server.find("ProductBrands", "BrandId", brandId);
            JsonObject item = new JsonObject();
            item.addProperty("BrandId", brandId);
            item.addProperty("BrandName", BackendServer.text(brand, "BrandName"));
            item.addProperty("BrandImageUrl", server.imageUrl("product_brand_" + brandId, request));
            brands.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("ProductBrandList", brands);
        return answer;
    }

    /** The products of a category and its sub-categories; the favourites need a log-in. */
    private static JsonObject byCategory(BackendServer server, JsonObject request) {
        String categoryId = BackendServer.text(request, "CategoryId");
        if (categoryId.equals("403") && server.account(request) == null) {
            return BackendServer.error("401", "Please log in to see your favourite products.");
        }
        if (!categoryId.equals("0") && server.find("ProductCategories", "CategoryId", categoryId) == null) {
            return BackendServer.error("ERR-001", "No such product category.");
        }
        return list(server, request, products(server, request, categoryId), 0, Integer.MAX_VALUE);
    }

    /** Page CurrentPage (from 0) of the featured products of a category, ItemsPerPage a page. */
    private static JsonObject featured(BackendServer server, JsonObject request) {
        List<JsonObject> featured = new ArrayList<>();
        for (JsonObject product : products(server, request, BackendServer.text(request, "CategoryId"))) {
            if (product.get("IsFeatured").getAsBoolean()) {
                featured.add(product);
            }
        }
        int perPage = server.data.get("ProductsPerPage").getAsInt();
        double page = BackendServer.number(request, "CurrentPage");
        int from = (Double.isNaN(page) ? 0 : (int) page) * perPage;
        return list(server, request, featured, from, from + perPage);
    }

    /** The products whose member (a brand id or a list of deal or reward ids) holds the request's id. */
    private static JsonObject byMember(BackendServer server, JsonObject request, String member, String requestKey) {
        JsonPrimitive id = new JsonPrimitive(BackendServer.text(request, requestKey));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : products(server, request, "0")) {
            JsonElement value = product.get(member);
            if (value.isJsonArray() ? value.getAsJsonArray().contains(id) : value.equals(id)) {
                found.add(product);
            }
        }
        return list(server, request, found, 0, Integer.MAX_VALUE);
    }

    private static JsonObject list(BackendServer server, JsonObject request, List<JsonObject> products, int from, int to) {
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(to, products.size()); i++) {
            items.add(summary(server, request, products.get(i)));
        }
        JsonObject answer = new JsonObject();
        answer.add("Product", items);
        answer.addProperty("ItemsPerPage", server.data.get("ProductsPerPage").getAsInt());
        return answer;
    }

    /**
     * The products of a category id (its sub-categories included, or one of the special ids)
     * sold at the request's PlaceId when one is given.
     */
    private static List<JsonObject> products(BackendServer server, JsonObject request, String categoryId) {
        JsonObject account = server.account(request);
        JsonArray favourites = account != null && account.has("FavoriteProducts") ? account.getAsJsonArray("FavoriteProducts") : new JsonArray();
        String placeId = BackendServer.text(request, "PlaceId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.array("Products")) {
            JsonObject product = element.getAsJsonObject();
            String id = BackendServer.text(product, "ProductId");
            boolean inCategory;
            switch (categoryId) {
                case "0": inCategory = true; break;
                case "401": inCategory = product.getAsJsonArray("DealIds").size() > 0; break;
                case "402": inCategory = product.getAsJsonArray("RewardIds").size() > 0; break;
                case "403": inCategory = favourites.contains(new JsonPrimitive(id)); break;
                case "404": inCategory = product.get("IsNew").getAsBoolean(); break;
                default: inCategory = within(server, BackendServer.text(product, "CategoryId"), categoryId);
            }
            if (inCategory && (placeId.isEmpty() || product.getAsJsonArray("PlaceIds").contains(new JsonPrimitive(placeId)))) {
                found.add(product);
            }
        }
        return found;
    }

    /** Whether a category is the given one or lies below it. */
    private static boolean within(BackendServer server, String categoryId, String ancestorId) {
        for (JsonObject category; !categoryId.isEmpty(); categoryId = BackendServer.text(category, "ParentId")) {
            if (categoryId.equals(ancestorId)) {
                return true;
            }
            category = server.find("ProductCategories", "CategoryId", categoryId);
            if (category == null) {
                return false;
            }
        }
        return false;
    }

    /** A product row with the member's favourite and rating, at the request's place. */
    private static JsonObject summary(BackendServer server, JsonObject request, JsonObject product) {
        JsonObject account = server.account(request);
        String id = BackendServer.text(product, "ProductId");
        JsonObject brand = server.find("ProductBrands", "BrandId", BackendServer.text(product, "BrandId"));
        JsonObject item = new JsonObject();
        item.addProperty("ProductId", id);
        item.addProperty("ProductName", BackendServer.text(product, "ProductName"));
        item.addProperty("ProductOffer", BackendServer.text(product, "ProductOffer"));
        item.addProperty("ImageName", server.imageUrl("product_" + id, request));
        item.addProperty("BrandName", brand == null ? "" : BackendServer.text(brand, "BrandName"));
        item.addProperty("AvgRating", averageRating(server, product));
        item.addProperty("UserRating", PlaceRoutes.rating(account, "product:" + id));
        item.addProperty("IsFavorite", account != null && account.has("FavoriteProducts")
                && account.getAsJsonArray("FavoriteProducts").contains(new JsonPrimitive(id)));
        item.add("IsNew", product.get("IsNew"));
        item.add("IsFeatured", product.get("IsFeatured"));
        item.addProperty("PlaceId", BackendServer.text(request, "PlaceId"));
        return item;
    }

    /** The data's average over its RatingCount ratings, with the members' ratings added in. */
    private static float averageRating(BackendServer server, JsonObject product) {
        double sum = product.get("AvgRating").getAsDouble() * product.get("RatingCount").getAsInt();
        int count = product.get("RatingCount").getAsInt();
        for (JsonElement element : server.array("Accounts")) {
            int rating = PlaceRoutes.rating(element.getAsJsonObject(), "product:" + BackendServer.text(product, "ProductId"));
            if (rating > 0) {
                sum += rating;
                count++;
            }
        }
        return count == 0 ? 0 : (float) (Math.round(sum / count * 10) / 10.0);
    }

    /**
     * The product of ProductId: its images and video, information and ingredients, the rows to
     * its places, deals and rewards, the feedback row and whether the member gave feedback.
     */
    private static JsonObject details(BackendServer server, JsonObject request) {
        JsonObject product = server.find("Products", "ProductId", BackendServer.text(request, "ProductId"));
        if (product == null) {
            return BackendServer.error("ERR-001", "This product is no longer available.");
        }
        String id = BackendServer.text(product, "ProductId");
        JsonObject detail = summary(server, request, product);
        detail.addProperty("Information", BackendServer.text(product, "Information"));
        detail.addProperty("IngredientNutritionFacts", BackendServer.text(product, "IngredientNutritionFacts"));
        detail.addProperty("FeedBackText", BackendServer.text(product, "FeedBackText"));
        JsonObject account = server.account(request);
        detail.addProperty("IsFeedBackSaved", account != null
                && FeedbackRoutes.given(server, BackendServer.text(account, "LoginId"), "Product", id) != null);
        JsonArray media = new JsonArray();
        for (int i = 1; i <= product.get("Images").getAsInt(); i++) {
            JsonObject image = new JsonObject();
            image.addProperty("Url", server.imageUrl("product_" + id + "_" + i, request));
            image.addProperty("ContentType", "ProductImages");
            media.add(image);
        }
        if (!BackendServer.text(product, "VideoUniqueId").isEmpty()) {
            JsonObject video = new JsonObject();
            video.addProperty("ContentType", "ProductVideos");
            video.addProperty("VideoUniqueId", BackendServer.text(product, "VideoUniqueId"));
            media.add(video);
        }
        detail.add("ProductMediaInfo", media);
        JsonArray rows = new JsonArray();
        addRow(rows, product.getAsJsonArray("PlaceIds"), "Places", "GetPlacesByProductID");
        addRow(rows, product.getAsJsonArray("DealIds"), "Deals", "GetDealsByProductId");
        addRow(rows, product.getAsJsonArray("RewardIds"), "Rewards", "GetRewardListByProductId");
        JsonObject feedback = new JsonObject();
        feedback.addProperty("GroupId", "99999901");
        feedback.addProperty("Name", "Feedback");
        feedback.addProperty("Information", "Feedback");
        rows.add(feedback);
        detail.add("ProductDetailCategories", rows);
        return detail;
    }

    private static void addRow(JsonArray rows, JsonArray ids, String name, String action) {
        if (ids.size() > 0) {
            JsonObject row = new JsonObject();
            row.addProperty("GroupId", "99999900");
            row.addProperty("Name", name);
            row.addProperty("Information", action);
            rows.add(row);
        }
    }
}
