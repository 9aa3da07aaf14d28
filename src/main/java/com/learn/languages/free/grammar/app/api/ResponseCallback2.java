/*
 * Has the same three callbacks as ResponseCallback and is taken by APIRequest's beginner and
 * intermediate data methods.
 */
package com.learn.languages.free.grammar.app.api;

public interface ResponseCallback2 {

    void ResponseSuccessCallBack(String responseString);

    void ResponseSuccessCallBack(Object successObject);

    void ResponseFailCallBack(Object failObject);

}
