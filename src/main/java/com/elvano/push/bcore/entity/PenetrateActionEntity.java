/*
 * Read-only push action; with no setters or constructor, its fields are filled only reflectively,
 * e.g. by JSON parsing.
 */
package com.elvano.push.bcore.entity;

/**
 * 推送消息的 action {type, url}，type 为 "web" 时打开 url
 */
public class PenetrateActionEntity {
    private String type;
    private String url;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
