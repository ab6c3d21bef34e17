package app.favorites;

/**
 * The activity that hosts the favourites fragment (MainActivity): the fragment and its listeners
 * hand their page changes and favourites to it.
 */
public interface FavoriteHost {
}
