/*
 * Thirteen product addresses that stay null until ServiceConfig.setServiceBaseUrl calls the
 * package-private setBaseUrl. Each one is the base plus a fixed "products/..." path with no
 * separator added, so the base must end with "/".
 */
package com.evrovia.allpointsrewards.core.endpoints;

/**
 * Backend addresses of the products. Each is built from ServiceConfig.serviceBaseUrl by
 * setBaseUrl.
 */
public final class ProductsEndpoints {
    public static String productMasterCategoriesUrl;
    public static String productHomeScreenUrl;
    public static String productSubCategoriesUrl;
    public static String subCategoriesUrl;
    public static String productBrandsUrl;
    public static String productsByBrandIdUrl;
    public static String productsByCategoryUrl;
    public static String productsUrl;
    public static String productListUrl;
    public static String featuredProductsUrl;
    public static String productDetailsUrl;
    public static String productsByDealIdUrl;
    public static String productsByRewardIdUrl;

    private ProductsEndpoints() {
    }

    /**
     * Every field is reassigned on each call. Example: base "B/" gives productDetailsUrl
     * "B/products/details".
     */
    static void setBaseUrl(String baseUrl) {
        productMasterCategoriesUrl = baseUrl + "products/categories";
        productHomeScreenUrl = baseUrl + "products/home";
        productSubCategoriesUrl = baseUrl + "products/subcategories";
        subCategoriesUrl = baseUrl + "products/category-subcategories";
        productBrandsUrl = baseUrl + "products/brands";
        productsByBrandIdUrl = baseUrl + "products/by-brand";
        productsByCategoryUrl = baseUrl + "products/by-category";
        // Despite its name, productsUrl is the by-subcategory path, which is separate from
        // productsByCategoryUrl and productListUrl.
        productsUrl = baseUrl + "products/by-subcategory";
        productListUrl = baseUrl + "products/list";
        featuredProductsUrl = baseUrl + "products/featured";
        productDetailsUrl = baseUrl + "products/details";
        productsByDealIdUrl = baseUrl + "products/by-deal";
        productsByRewardIdUrl = baseUrl + "products/by-reward";
    }
}
