package com.lk.zw.pay.beans;

/**
 * RecordParser 读写的记录
 */
public class Record {
}
