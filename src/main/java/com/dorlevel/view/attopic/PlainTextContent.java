/*
 * Holds plain text together with a string of @-mentioned user ids.
 */
package com.dorlevel.view.attopic;

public class PlainTextContent {
		public String plainText;
		public String atUserIds;

		@Override
		public String toString() {
			return "PlainText [plainText=" + plainText + ", atUserIds="
					+ atUserIds + "]";
		}
		
		
	}
