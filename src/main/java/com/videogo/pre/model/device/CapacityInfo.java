package com.videogo.pre.model.device;

/**
 * A device model's capability record of the cloud service; here only its category (trade name)
 * part.
 */
public class CapacityInfo {
    private CategoryInfo categoryInfo;

    public CategoryInfo getCategoryInfo() {
        return categoryInfo;
    }

    /** 型号的商品名称: 当前名称和曾用名 */
    public static class CategoryInfo {
        private String category;
        private String usedCategory;

        public String getCategory() {
            return category;
        }

        public String getUsedCategory() {
            return usedCategory;
        }
    }
}
