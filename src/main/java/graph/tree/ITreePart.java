/*
 * Marker interface with no methods for its implementers to provide.
 */
package graph.tree;

public interface ITreePart {
}
