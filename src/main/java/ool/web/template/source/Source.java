/*
 * Holds a template's text together with the resolver that produced it, plus an optional backing
 * file and timestamp that the two-argument constructor leaves null.
 */
package ool.web.template.source;

import com.google.common.base.Preconditions;

import java.io.File;

public class Source {

	private final String templateSource;
	private final SourceResolver resolver;
	private final File file;
	private final Long timestamp;

	public Source(String templateSource, SourceResolver resolver) {
		this(templateSource, resolver, null, null);
	}

	public Source(String templateSource, SourceResolver resolver, File file, Long timestamp) {
		// A null text or resolver throws NullPointerException here; file and timestamp are
		// accepted as null.
		Preconditions.checkNotNull(templateSource);
		Preconditions.checkNotNull(resolver);
		this.templateSource = templateSource;
		this.resolver = resolver;
		this.file = file;
		this.timestamp = timestamp;
	}

	public String getTemplateSource() {
		return templateSource;
	}

	public SourceResolver getResolver() {
		return resolver;
	}

	public File getFile() {
		return file;
	}

	public Long getTimestamp() {
		return timestamp;
	}
}
