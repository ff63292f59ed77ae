package com.pelvomex.xiaoniuandroid.model;

/** 发车单全量信息 */
public class DispatchInfo2 extends DispatchAbstractInfo2 {

}
