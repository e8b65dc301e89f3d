/*
 * Holds an immutable Product value that pairs a name and description from the SDK server with
 * price data from the store. The price is kept three ways: as a number, a currency, and a
 * ready-made string.
 */
package com.cyrelia.iap.base;

/**
 * 内购相关定义
 */
public interface Iap {

    /**
     * 商品信息: 名称和描述来自SDK服务端, 价格来自商店
     */
    class Product {
        private final String sku;
        private final String name;
        private final String description;
        private final double price;
        private final String currency;
        private final String priceStr;

        public Product(String sku, String name, String description, double price, String currency, String priceStr) {
            this.sku = sku;
            this.name = name;
            this.description = description;
            this.price = price;
            this.currency = currency;
            this.priceStr = priceStr;
        }

        public String sku() {
            return sku;
        }

        public String name() {
            return name;
        }

        public String description() {
            return description;
        }

        public double price() {
            return price;
        }

        public String currency() {
            return currency;
        }

        public String priceStr() {
            return priceStr;
        }

        @Override
        public String toString() {
            // Only sku, name and priceStr are printed; description, numeric price and currency are
            // left out.
            return "Product{sku=" + sku + ", name=" + name + ", priceStr=" + priceStr + "}";
        }
    }
}
