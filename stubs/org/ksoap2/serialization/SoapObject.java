/*
 * Stand-in for the ksoap2 SOAP client (org.ksoap2), which no registry serves: a small working
 * replacement with only the members the app calls. A SoapObject is a named element in a namespace
 * with its properties in order: the request's method with its parameters, or a complex element of
 * a reply (whose leaf values are read as Strings).
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

	final String namespace;
	final String name;
	final List<String> propertyNames = new ArrayList<String>();
	final List<Object> propertyValues = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		propertyNames.add(name);
		propertyValues.add(value);
		return this;
	}

	public int getPropertyCount() {
		return propertyValues.size();
	}

	public Object getProperty(int index) {
		return propertyValues.get(index);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append('{');
		for (int i = 0; i < propertyValues.size(); i++)
			sb.append(propertyNames.get(i)).append('=').append(propertyValues.get(i)).append("; ");
		return sb.append('}').toString();
	}
}
