/*
 * Overrides method a of u_2 to rewrite the integer field i of a reader argument, mapping state 13
 * to 9, 12 to 8 and 14 to 10, or calling o() instead when the reader is an h. A static block
 * decodes the four error-message pieces once, at class load.
 */
package com.google.gson.jpush.b;

import com.google.gson.jpush.internal.a.h;
import com.google.gson.jpush.internal.u_2;

final class b extends u_2
{
	private static final String[] messages;

	static
	{
		// the message strings are stored XOR-encoded with a five-value key
		String[] encoded = { "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int k = 0;
			do {
				int key;
				switch (k % 5) {
					case 0:
						key = 84;
						break;
					case 1:
						key = 111;
						break;
					case 2:
						key = 27;
						break;
					case 3:
						key = 11;
						break;
					default:
						key = 63;
						break;
				}
				chars[k] = (char) (key ^ chars[k]);
				k++;
			} while (k < chars.length);
			decoded[n] = new String(chars).intern();
		}
		messages = decoded;
	}

	@Override
	public final void a(a paramJsonReader) {
		if((paramJsonReader instanceof h))
		{
			((h)paramJsonReader).o();
			
		} else {
			// A zero state is first replaced by whatever access$4600 returns for this reader.
			int i = paramJsonReader.i;
			if (i == 0) {
				i = a.access$4600(paramJsonReader);
			}
			if (i == 13) {
				paramJsonReader.i = 9;
			}
			else if (i == 12) {
				paramJsonReader.i = 8;
			}
			else if (i == 14) {
				paramJsonReader.i = 10;
			}
			else {
				// Any other state throws, with messages entries 1, 0, 2 and 3 interleaved in that
				// order with values read from the reader.
				throw new IllegalStateException(messages[1] + paramJsonReader.f() + messages[0] + a.access$4900(paramJsonReader) + messages[2] + paramJsonReader.u() + messages[3] + paramJsonReader.q());
				
			}
		}
	}
}
