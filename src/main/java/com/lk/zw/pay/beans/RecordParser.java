/*
 * Contract for writing a list of Record objects out as a string and reading such a list back from
 * an input stream.
 */
package com.lk.zw.pay.beans;

import java.io.InputStream;
import java.util.List;

public interface RecordParser {
	 public abstract String serialize(List<Record> records) throws Exception;
	 public abstract List<Record> parse(InputStream is) throws Exception;
}
