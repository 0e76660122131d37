package com.dravodor.framework.domain.payment.sepa.schema;

import com.dravodor.framework.domain.payment.sepa.data.LocationData;

/**
 * Decides whether and how an address is written into a message.
 *
 * @param <T>
 *          the postal address type of the schema version
 */
public interface PostalAddressStrategy<T>
{
  /**
   * @param location
   *          the address, may be null
   * @return the builder for the address element, or null when no address is written
   */
  PostalAddressBuilder<T> getAddress(LocationData location);
}
