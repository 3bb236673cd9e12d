package com.zenmelia.weisutong.util;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * 解析 assets 中的名称列表（shopname_data.xml、cartype_data.xml），每个 item 元素的文字为一项
 */
public class XmlParserHandler extends DefaultHandler {

	private ArrayList<String> dataList = new ArrayList<String>();

	private StringBuilder text;

	public ArrayList<String> getDataList() {
		return dataList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("item".equals(qName)) {
			text = new StringBuilder();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (text != null) {
			text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if ("item".equals(qName)) {
			dataList.add(text.toString().trim());
			text = null;
		}
	}

}
