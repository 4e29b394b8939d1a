/*
 * Maps a template name to a loaded Source or its URL, each failing with
 * CouldNotResolveSourceException.
 */
package ool.web.template.source;

import java.net.URL;

import ool.web.template.exception.CouldNotResolveSourceException;

public interface SourceResolver {

	Source resolveSource(String name) throws CouldNotResolveSourceException;

	URL resolvePathToTemplate(String name) throws CouldNotResolveSourceException;
}
