/*
 * Abstract serializable base that holds a nullable Long id. The one-argument constructor first
 * chains to the no-argument one and then assigns the id.
 */
package br.jalvafen.tidia.ae.common.shared.types.vo;

import java.io.Serializable;

public abstract class ObjectVO implements Serializable
{
    protected Long id;

    public ObjectVO(Long identifier)
    {
        this();
        id = identifier;
    }

    public ObjectVO()
    {
    }

    public Long getId() {
        return id;
    }

    public void setId( Long newId) {
        id = newId;
    }
}
