/*
 * Receives the text of a search from the Enter key or a tapped tag.
 */
package com.draririx.searchview;

public interface ICallBack {
    public void SearchAciton(String value);
}
