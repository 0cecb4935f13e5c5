/*
 * One agreement checkbox entry: display name, key, link url, checked state, a required flag and an
 * extra string. Serializable, so entries can be passed in a Bundle or Intent.
 */
package com.elvano.sdk.gtarcade.ko.module.base;

import java.io.Serializable;

public class ContractCheckBoxInfo implements Serializable {

    private static final long serialVersionUID = 2912432712552481689L;

    private String name;
    private String key;
    private String url;
    /**
     * Current tick state, changed through setCheckBoxState.
     */
    private boolean checkBoxState;
    /**
     * Read through getRequired and written through setRequired, not the usual is/set pair.
     */
    private boolean isRequired;
    private String extend;

    /**
     * Short form for new entries: always starts unchecked, with extend set to an empty string
     * rather than null.
     */
    public ContractCheckBoxInfo(String name,
                                String key,
                                String url,
                                boolean isRequired) {
        this.name = name;
        this.key = key;
        this.url = url;
        this.checkBoxState = false;
        this.isRequired = isRequired;
        this.extend = "";
    }


    /**
     * Full form that sets every field, including a checked state and extend value that are already
     * known.
     */
    public ContractCheckBoxInfo(String name,
                                String key,
                                String url,
                                boolean checkBoxState,
                                boolean isRequired,
                                String extend) {
        this.name = name;
        this.key = key;
        this.url = url;
        this.checkBoxState = checkBoxState;
        this.isRequired = isRequired;
        this.extend = extend;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Boolean getter uses a get prefix, so bean-style tools that look for isX will not find it.
     */
    public boolean getCheckBoxState() {
        return checkBoxState;
    }

    public void setCheckBoxState(boolean checkBoxState) {
        this.checkBoxState = checkBoxState;
    }

    public boolean getRequired() {
        return isRequired;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
