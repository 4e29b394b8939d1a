package ool.template.core.source;

import java.net.URL;

import ool.template.core.exception.CouldNotResolveSourceException;

/**
 * Looks up templates by name, failing with CouldNotResolveSourceException when a name cannot be
 * resolved.
 */
public interface SourceResolver {

	Source resolveSource(String name) throws CouldNotResolveSourceException;

	URL resolvePathToTemplate(String name) throws CouldNotResolveSourceException;
}
