package com.cytadex.core.model.image

/**
 * An image that can be stored with the entity that shows it, such as a local image name, a remote
 * image id or a barcode.
 */
abstract class PersistentImage : Image()
