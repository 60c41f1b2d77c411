/*
 * Defines three article kinds, each returning its own constant name from getType().
 */
package wd.rapr.lib.info.article;

public enum ArticleType {

    ARTICLE("ARTICLE"),
    PHOTO("PHOTO"),
    VIDEO("VIDEO");

    private String type;

    ArticleType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }
}
