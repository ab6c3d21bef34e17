package host;

/**
 * The activity that hosts the home fragment (MainActivity): the fragment and its listeners hand
 * their page changes and favourites to it.
 */
public interface FragmentHost {
}
